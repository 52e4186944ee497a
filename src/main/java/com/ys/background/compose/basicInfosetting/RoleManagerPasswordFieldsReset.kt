/*
 * Dispose result that clears the login password and its confirmation together, writing to the two
 * shared states it was given so that anything reading them sees empty text afterward.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class RoleManagerPasswordFieldsReset(
    private val loginPasswordDelegate: MutableState<String>,
    private val confirmLoginPasswordDelegate: MutableState<String>,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change. It resets both password fields
     * to empty so earlier input is not shown again.
     */
    override fun dispose() {
        loginPasswordDelegate.value = ""
        confirmLoginPasswordDelegate.value = ""
    }
}
