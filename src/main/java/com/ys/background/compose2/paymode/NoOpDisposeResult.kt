/*
 * Ends a DisposableEffect that has no cleanup; calling dispose any number of times changes
 * nothing.
 */
package com.ys.background.compose2.paymode

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose result for an effect that has nothing to release.
 */
class NoOpDisposeResult : DisposableEffectResult {
    override fun dispose() = Unit
}
