/*
 * Stateless click handler for the update button; each call forwards to the shared view model
 * instance.
 */
package com.ys.languagelibrary.screen

/**
 * Update button of the installed languages: brings every installed language up to the texts the
 * program ships with.
 */
object LanguageManagerUpdateLanguagesClick : () -> Unit {
    override fun invoke() {
        LanguageManagerViewModel.getInstance().updateLanguages()
    }
}
