/*
 * The teardown of a DisposableEffect: when the effect is disposed, it hands cleanup to the
 * temperature view model's initHighLockConfig.
 */
package com.ys.background.compose.temperature

import androidx.compose.runtime.DisposableEffectResult
import com.ys.background.viewmodel.TemperatureViewModel

class ComposeTemperatureLockResetHighLockOnDispose(private val viewModel: TemperatureViewModel)
    : DisposableEffectResult {
    /**
     * Resets the high-lock config each time the effect leaves composition, so a later composition
     * starts from the initial config.
     */
    override fun dispose() {
        viewModel.initHighLockConfig()
    }
}
