/*
 * An empty DisposableEffectResult for effects that have nothing to undo. Calling dispose() has no
 * effect.
 */
package com.ys.background.compose2.debug.temp

import androidx.compose.runtime.DisposableEffectResult

/**
 * Result handed back to a DisposableEffect; dispose() does nothing, so leaving the composition
 * releases no resources.
 */
class ParamsConfigComposeNoOpDispose : DisposableEffectResult {
    override fun dispose() {

    }
}
