/*
 * Disposal result that calls the view model's closeAuto when its DisposableEffect leaves
 * composition or restarts.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.DebugSerialToolViewModel2

class DebugSerialToolCompose2OnDispose(
    private val viewModel: DebugSerialToolViewModel2
): DisposableEffectResult {
    override fun dispose() {
        viewModel.closeAuto()
    }
}
