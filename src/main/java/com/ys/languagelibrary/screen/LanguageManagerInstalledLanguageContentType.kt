/*
 * Supplies the content type for each installed-language row in the lazy list, returning null for
 * every index whatever the list holds.
 */
package com.ys.languagelibrary.screen

import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Content type of the installed-language rows: all rows are of one kind, so null for every index.
 */
class LanguageManagerInstalledLanguageContentType(
    private val items: List<CountryLanguage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return null
    }
}
