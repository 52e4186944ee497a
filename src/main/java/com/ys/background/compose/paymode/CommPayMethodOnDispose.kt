/*
 * Returned from a DisposableEffect block. Compose calls dispose when the effect leaves composition
 * or its keys change, and here that call does nothing.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose handle for a DisposableEffect that has nothing to undo when it leaves composition.
 */
class CommPayMethodOnDispose : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
