/*
 * Implements the result that the page content returns from its DisposableEffect, holding that
 * page's progress Animatable and the carousel's coroutine scope.
 */
package com.ys.vending.common.compose.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Cleanup of a carousel page: stops its typing animation. onDispose cannot suspend, so the stop
 * is launched in the carousel's scope.
 */
internal class TextAdCarouselStopTyping(
    private val scope: CoroutineScope,
    private val typeProgress: Animatable<Float, AnimationVector1D>
) : DisposableEffectResult {

    override fun dispose() {
        scope.launch {
            // Stopping cancels a running animateTo on this Animatable, so the typing effect never
            // reaches the lines that mark the page typed and send the signal.
            typeProgress.stop()
        }
    }
}
