/*
 * Reverses the fly-in using the same animatables and the start values the fly-in stored in
 * initialScale, initialOffsetX and initialOffsetY. Each target is read inside its child coroutine
 * when it starts, so those states must already hold the thumbnail geometry. All four springs use
 * stiffness 300, matching the opening.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Springs scale and offsets back to their initial values and fades out;
// the full image is hidden once the fade-out has finished.
internal class ZoomableImageViewerCloseAnimation(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val initialScale: MutableState<Float>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val initialOffsetX: MutableState<Float>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val initialOffsetY: MutableState<Float>,
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val showFullImage: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each animation runs in its own child coroutine so all four move together; invoke returns
     * right after launching and does not wait for any of them.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Scale returns to the thumbnail-width ratio, for example 0.25 for a 270px thumbnail on a
        // 1080px screen.
        scope.launch {
            // Starting animateTo on an animatable cancels any animation already running on it,
            // such as a pinch spring.
            scale.animateTo(
                targetValue = initialScale.value,
                animationSpec = spring(
                    stiffness = 300f
                )
            )
        }
        // The horizontal offset goes back to the thumbnail center, for example -240.
        scope.launch {
            offsetX.animateTo(
                targetValue = initialOffsetX.value,
                animationSpec = spring(
                    stiffness = 300f
                )
            )
        }
        // The vertical offset goes back to the thumbnail center row.
        scope.launch {
            offsetY.animateTo(
                targetValue = initialOffsetY.value,
                animationSpec = spring(
                    stiffness = 300f
                )
            )
        }
        // Only the alpha job hides the image, so the other springs may still be settling when it
        // disappears.
        scope.launch {
            // As soon as alpha leaves 1, the pinch handler and tap reset stop acting, because both
            // require alpha == 1f.
            alpha.animateTo(
                targetValue = 0f,
                animationSpec = spring(
                    stiffness = 300f
                )
            )
        }.invokeOnCompletion {
            // Runs on any completion, including cancellation when the alpha animation is
            // interrupted, so the image is hidden even if the fade never reaches 0.
            showFullImage.value = false
        }
    }
}
