/*
 * Groups one language's code and display name with its screen groups.
 */
package com.ys.languagelibrary.tools

data class LanguageCountryDataBean(
    var languageCode: String,
    var languageName: String,
    var groupList:Array<LanguageGroupDataBean>,
)
