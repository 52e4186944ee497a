/*
 * Shows a bitmap centred and fitted in a full-size box, where its scale, translation and opacity
 * come from Animatable values passed in by the caller. Gesture handlers and drawing therefore read
 * and write the same state. invoke builds a modifier chain with two pointer handlers. The first
 * hands all the state, including showFullImage, to ZoomableImageViewerTapToReset. The second
 * passes pinch and pan deltas to ZoomableImageViewerApplyTransform on the given coroutine scope.
 * The Image reads the current animated values in graphicsLayer, so any change to them moves,
 * scales or fades the drawn image.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*可缩放的图片*/
internal class ZoomableImageViewerFullImage(
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val initialScale: MutableState<Float>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val initialOffsetX: MutableState<Float>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val initialOffsetY: MutableState<Float>,
    private val showFullImage: MutableState<Boolean>,
    private val imageBitmap: ImageBitmap
) {
    /**
     * Being an operator, a constructed instance is called like a function inside a composable, and
     * it needs the passed coroutineScope to be active so the launched transform updates can run.
     */
    @Composable
    operator fun invoke() {
        // 创建一个填充最大尺寸的Box，并设置手势监听
        val modifier = Modifier
            .fillMaxSize()
            .pointerInput(
                alpha.value,
                ZoomableImageViewerTapToReset(
                    alpha,
                    coroutineScope,
                    scale,
                    initialScale,
                    offsetX,
                    initialOffsetX,
                    offsetY,
                    initialOffsetY,
                    showFullImage
                )
            )
            // 缩放手势检测和处理，仅在图片完全显示时生效
            .pointerInput(alpha.value) {
                // The check is an exact float match, so during a fade (for example alpha 0.8f) the
                // block returns without listening for gestures; because alpha.value is the key,
                // the block restarts and rechecks once alpha reaches 1f.
                if (alpha.value == 1f) {
                    // Centroid and rotation are ignored. Each gesture event launches its own
                    // coroutine with that event's zoom and pan, for example zoom 1.1 with pan (5,
                    // -3).
                    detectTransformGestures { _, pan, zoom, _ ->
                        coroutineScope.launch(
                            block = ZoomableImageViewerApplyTransform(
                                scale,
                                zoom,
                                offsetX,
                                pan,
                                offsetY
                            )
                        )
                    }
                }
            }

        // The box fills the available space, so gestures are caught anywhere on screen and not
        // only over the image.
        Box(modifier = modifier) {
            // 显示可缩放的图片
            Image(
                bitmap = imageBitmap,
                contentDescription = "大图预览",
                // 设置图片在Box中的对齐方式为居中
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer(
                        scaleX = scale.value,
                        scaleY = scale.value,
                        alpha = alpha.value,
                        translationX = offsetX.value,
                        translationY = offsetY.value
                    ),
                // 设置图片的缩放模式为适应
                contentScale = ContentScale.Fit
            )
        }
    }
}
