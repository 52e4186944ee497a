/*
 * Holds a fixed folder name and a fixed file name as strings.
 */
package com.ys.languagelibrary.constant

object Constant {
    val languagePathName: String = "YsMultiLanguage"
    val languageGsonFileName: String = "LanguageGson.txt"
}
