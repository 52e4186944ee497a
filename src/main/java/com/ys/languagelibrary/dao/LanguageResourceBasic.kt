/*
 * Holds one language resource entry, where the language code, group code, field key and value may
 * each be null.
 */
package com.ys.languagelibrary.dao

data class LanguageResourceBasic(
    val languageCode: String?,
    val groupCode: String?,
    val fieldKey: String?,
    val fieldValue: String?
)
