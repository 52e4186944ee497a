/*
 * Wraps a single offsetX reset as a suspend block that can be passed to launch. It uses the
 * stiffness 300 spring shared by the viewer's other animations.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Springs offsetX alone back to initialOffsetX; the call suspends until the animation ends or is
 * cancelled.
 */
internal class ZoomableImageViewerResetOffsetX(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val initialOffsetX: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs in the caller's coroutine, so the caller chooses the scope and can cancel the
     * animation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // initialOffsetX is read once at start; a new animateTo on offsetX cancels this one.
        offsetX.animateTo(
            targetValue = initialOffsetX.value,
            animationSpec = spring(
                stiffness = 300f
            )
        )
    }
}
