/*
 * An empty DisposableEffect result: dispose does nothing, so effects returning it have no
 * teardown.
 */
package com.ys.background.compose.temperature

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned from a DisposableEffect that has nothing to undo on dispose.
 */
class ComposeTemperatureHeatNoOpDispose: DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
