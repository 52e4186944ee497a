/*
 * Adapts a key function that takes an index and a language to the index-only form, looking the
 * language up in items itself; the index must be below items.size.
 */
package com.ys.languagelibrary.screen

import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Key of the installed-language row at an index: the given key function applied to the index and
 * the language there.
 */
class LanguageManagerInstalledLanguageKey(
    private val key: (Int, CountryLanguage) -> Any,
    private val items: List<CountryLanguage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
