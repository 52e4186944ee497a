/*
 * Pairs a field key with its value, and neither property accepts null.
 */
package com.ys.languagelibrary.entity

data class LanguageKeyValue(
    val fieldKey: String,
    val value: String
)
