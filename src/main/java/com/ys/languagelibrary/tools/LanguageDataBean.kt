/*
 * One field key with its text in a given language.
 */
package com.ys.languagelibrary.tools

data class LanguageDataBean(
    var fieldKey: String,
    var originValue: String
)
