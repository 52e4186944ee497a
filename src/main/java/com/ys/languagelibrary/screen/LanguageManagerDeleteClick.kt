/*
 * Guards the delete action with a per-row flag. The first tap sets the flag and starts
 * deleteLanguage, later taps return at once, and the flag is cleared only when the view model
 * calls the completion lambda.
 */
package com.ys.languagelibrary.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Delete button of an installed-language row. Taps are ignored while a request for this row is
 * running.
 */
class LanguageManagerDeleteClick(
    private val isDisabled: MutableState<Boolean>,
    private val viewModel: LanguageManagerViewModel,
    private val context: Context,
    private val item: CountryLanguage
) : () -> Unit {
    override fun invoke() {
        if (isDisabled.value) return
        isDisabled.value = true
        viewModel.deleteLanguage(context, item) { isDisabled.value = false }
    }
}
