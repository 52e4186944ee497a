/*
 * Gives a DisposableEffect its cleanup step. dispose writes false into TemperatureLockViewModel2's
 * _isInitConfig and touches no other view-model state.
 */
package com.ys.background.compose2.temperature

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.TemperatureLockViewModel2

/**
 * Runs when the enclosing DisposableEffect leaves composition or restarts because its keys change.
 */
class ComposeTemperatureLock2ResetInitConfigOnDispose(private val viewModel: TemperatureLockViewModel2) : DisposableEffectResult {

    override fun dispose() {
        // Clears the init flag so the next entry starts with it false.
        viewModel._isInitConfig.value = false
    }

}
