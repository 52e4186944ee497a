package com.ys.languagelibrary.screen

import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Content type of the installed-language rows: all rows are of one kind, so null for every index.
 */
class LanguageManagerComposableLanguageManagerComposableLambdaLambdaInlinedItemsIndexedDefaultClosure15x13x2(
    private val items: List<CountryLanguage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Null puts every row in the same default content type, so any row's layout can be reused
        // for any other row.
        return null
    }
}
