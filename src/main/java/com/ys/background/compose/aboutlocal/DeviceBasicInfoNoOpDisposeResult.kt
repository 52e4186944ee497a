/*
 * Empty dispose result for a DisposableEffect that holds nothing to release.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.runtime.DisposableEffectResult

/**
 * The disposal result returned when the effect leaves composition.
 */
class DeviceBasicInfoNoOpDisposeResult : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
