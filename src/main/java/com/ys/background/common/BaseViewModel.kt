/*
 * Tracks the default locale's language in Compose state so subclasses can react through the
 * overridable onLanguageChange hook whenever onLanguageChangeCheck finds it changed.
 */
package com.ys.background.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import java.util.Locale

abstract class BaseViewModel : ViewModel() {

    open fun onLanguageChange() {
    }

    var curLanguage: MutableState<String> = mutableStateOf(Locale.getDefault().language ?: "")

    abstract val TAG: String

    fun onLanguageChangeCheck() {
        val language = Locale.getDefault().language ?: ""
        if (language != curLanguage.value) {
            // Stored before the hook runs, so a check made again from within the hook finds no
            // change and does not fire it twice.
            curLanguage.value = language
            onLanguageChange()
        }
    }
}
