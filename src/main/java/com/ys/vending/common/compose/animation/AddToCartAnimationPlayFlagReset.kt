/*
 * Cleanup object returned from a DisposableEffect. It keeps a reference to the shared play flag
 * and writes false to it when Compose disposes the effect.
 */
package com.ys.vending.common.compose.animation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// Clears the play-animation flag when the effect leaves the composition
class AddToCartAnimationPlayFlagReset(
    private val playAnimationState: MutableState<Boolean>,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves the composition or restarts, so the flag never stays true after
     * its owner is gone.
     */
    override fun dispose() {
        playAnimationState.value = false
    }
}
