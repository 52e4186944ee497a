/*
 * Disposal result that sets the temperature controller's _showMode back to 0 whenever its
 * DisposableEffect is disposed.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.DebugTemperatureControllerViewModel

class DebugTemperatureControllerComposeOnDispose(
    private val viewModel: DebugTemperatureControllerViewModel
): DisposableEffectResult {
    override fun dispose() {
        viewModel._showMode.value = 0
    }
}
