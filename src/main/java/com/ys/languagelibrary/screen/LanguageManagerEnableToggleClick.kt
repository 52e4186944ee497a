/*
 * Sets the row's shared flag before calling updateLanguageEnabled and clears it only in that
 * call's completion callback. Taps during the request do nothing, and so do all later taps if the
 * callback never runs.
 */
package com.ys.languagelibrary.screen

import androidx.compose.runtime.MutableState
import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Enable/disable button of an installed-language row. Taps are ignored while a request for this
 * row is running.
 */
class LanguageManagerEnableToggleClick(
    private val isDisabled: MutableState<Boolean>,
    private val viewModel: LanguageManagerViewModel,
    private val item: CountryLanguage
) : () -> Unit {
    override fun invoke() {
        if (isDisabled.value) return
        isDisabled.value = true
        viewModel.updateLanguageEnabled(item) { isDisabled.value = false }
    }
}
