/*
 * Opens the full image from a thumbnail. It derives a start scale and offsets that lay the
 * full-screen image over the thumbnail, and stores them in the initial* states so the close and
 * reset code can return there later. Then it snaps every animatable to its start and springs it to
 * full view. screenSize and thumbnailRect must be set before this runs, since both are read only
 * once at the start.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//從縮圖飛入動畫
internal class ZoomableImageViewerFlyInFromThumbnail(
    private val density: Density,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val screenSize: MutableState<DpSize>,
    private val thumbnailRect: MutableState<Rect>,
    private val initialScale: MutableState<Float>,
    private val initialOffsetX: MutableState<Float>,
    private val initialOffsetY: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The snapTo calls suspend this caller and cancel any animation running on those animatables.
     * Only the launched springs run on the given scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // with(density) supplies toPx for the Dp screen size.
        with(density) {
            // Screen size is stored in Dp, but the thumbnail rect and the animated offsets are in
            // pixels, so both sides are converted here before any ratio is taken.
            val screenWidthPx = screenSize.value.width.toPx()
            // The height is used only for the vertical offset, never for the scale.
            val screenHeightPx = screenSize.value.height.toPx()

            // Only the width is used, so the start scale matches the thumbnail's width. For
            // example, a 270px thumbnail on a 1080px screen gives 0.25. A zero screen width would
            // make this Infinity or NaN.
            val targetScale = thumbnailRect.value.width / screenWidthPx
            // This is stored so the close animation and scale reset can shrink the image back to
            // the thumbnail width.
            initialScale.value = targetScale

            // This is the distance from the screen center to the thumbnail center. For example,
            // center x 300 on a 1080px screen gives 300 - 540 = -240.
            initialOffsetX.value =
                thumbnailRect.value.center.x - screenWidthPx / 2
            // For example, center y 400 on a 2000px-tall screen gives 400 - 1000 = -600.
            initialOffsetY.value =
                thumbnailRect.value.center.y - screenHeightPx / 2

            // Every value snaps to its start before any animation is launched, so the first frame
            // shows the thumbnail position rather than the previous state.
            scale.snapTo(initialScale.value)
            offsetX.snapTo(initialOffsetX.value)
            offsetY.snapTo(initialOffsetY.value)
            // The image starts invisible at the thumbnail position, and gestures stay off until
            // alpha is exactly 1.
            alpha.snapTo(0f)

            // Fast spring with the default damping ratio
            val springSpec = spring<Float>(
                stiffness = 300f
            )

            // The four animations run in separate coroutines so they move together. This function
            // returns right after launching them, without waiting for them to finish.
            scope.launch {
                // Scale 1 is the image fitted to the screen with no zoom.
                scale.animateTo(
                    targetValue = 1f,
                    animationSpec = springSpec
                )
            }
            scope.launch {
                // Offset 0 centers the image horizontally.
                offsetX.animateTo(
                    targetValue = 0f,
                    animationSpec = springSpec
                )
            }
            // Offset 0 centers the image vertically.
            scope.launch {
                offsetY.animateTo(
                    targetValue = 0f,
                    animationSpec = springSpec
                )
            }
            scope.launch {
                // The default damping does not overshoot, so alpha settles at exactly 1 when the
                // spring ends. Only then do the pinch and tap handlers respond.
                alpha.animateTo(
                    targetValue = 1f,
                    animationSpec = springSpec
                )
            }
        }
    }
}
