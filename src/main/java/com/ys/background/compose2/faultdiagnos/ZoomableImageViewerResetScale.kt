/*
 * The scale counterpart of the offsetX reset, with the same spring. It is for callers that reset
 * one value at a time.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Springs scale alone back to initialScale; the scope argument is unused and the call suspends
 * until the animation ends or is cancelled.
 */
internal class ZoomableImageViewerResetScale(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val initialScale: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    /**
     * If initialScale still holds the fly-in value, for example 0.25, the image shrinks back to
     * the thumbnail width rather than to 1.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is read once here, so later changes to initialScale do not retarget this run.
        scale.animateTo(
            targetValue = initialScale.value,
            animationSpec = spring(
                stiffness = 300f
            )
        )
    }
}
