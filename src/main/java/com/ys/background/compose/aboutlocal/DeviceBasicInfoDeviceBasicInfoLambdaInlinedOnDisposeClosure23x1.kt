package com.ys.background.compose.aboutlocal

import androidx.compose.runtime.DisposableEffectResult

/**
 * The disposal result returned when the effect leaves composition.
 */
class DeviceBasicInfoDeviceBasicInfoLambdaInlinedOnDisposeClosure23x1 : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
