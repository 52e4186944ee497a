/*
 * Shows an image as a fixed-size thumbnail and, on a tap, opens it in a full-window dialog. The
 * thumbnail records its window bounds and the root size in state holders, and a tap launches a
 * fly-in block that reads them. Scale, offsets and alpha are Animatables remembered here and
 * shared by the fly-in, the close block and the full-image content. The initial* holders are given
 * to both animations, linking the opening with the return.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * 可缩放图片查看器组件
 * 
 * @param imageBitmap 要显示的图片
 * @param size 缩略图显示的尺寸
 */
@Composable
fun ZoomableImageViewer(
    imageBitmap: ImageBitmap,
    size: Dp
) {
    // 获取系统密度信息
    val density = LocalDensity.current
    
    // 协程作用域，用于动画
    val coroutineScope = rememberCoroutineScope()
    
    // 是否显示大图
    val showFullImageState = remember { mutableStateOf(false) }
    // The holder is kept next to the delegate because the close block and the full-image content
    // take the MutableState itself, so they can change visibility from outside this function.
    var showFullImage by showFullImageState
    
    // 缩略图的位置和尺寸，默认为空
    val thumbnailRectState = remember { mutableStateOf(Rect.Zero) }
    // Rect.Zero means no layout has been seen yet, and the tap handler will not open the viewer
    // while the value is still zero.
    var thumbnailRect by thumbnailRectState
    
    // 屏幕尺寸，默认为空
    val screenSizeState = remember { mutableStateOf(DpSize.Zero) }
    // This is filled from the root layout's size. DpSize.Zero likewise means the size has not been
    // measured yet.
    var screenSize by screenSizeState
    
    // 缩放和平移的动画值
    val scale = remember { Animatable(1f) }
    // Scale starts at 1 and both offsets start at 0, so before any animation runs the image is
    // neither scaled nor shifted.
    val offsetX = remember { Animatable(0f) }
    val offsetY = remember { Animatable(0f) }
    // Alpha starts at 0. Because each Animatable is remembered, recomposition does not reset an
    // animation that is running.
    val alpha = remember { Animatable(0f) }
    
    // 初始状态值，用于返回动画
    val initialScaleState = remember { mutableStateOf(1f) }
    // These are passed as holders rather than as values to both the fly-in and the close block, so
    // both read and write the same state.
    val initialOffsetXState = remember { mutableStateOf(0f) }
    val initialOffsetYState = remember { mutableStateOf(0f) }
    
    // 缩略图
    Box(
        modifier = Modifier
            .size(size)
            .onGloballyPositioned { coordinates ->
                // 获取缩略图的位置和尺寸
                thumbnailRect = coordinates.boundsInWindow()
                // 获取屏幕尺寸
                val screenSizePx = coordinates.findRootCoordinates().size
                screenSize = DpSize(
                    screenSizePx.width.toFloat().dp,
                    screenSizePx.height.toFloat().dp
                )
            }
            .pointerInput(thumbnailRect, screenSize) {
                // The keys restart tap detection whenever the thumbnail bounds or the root size
                // change.
                detectTapGestures(
                    onTap = { offset ->
                        // 确保screenSize不为空
                        if (thumbnailRect != Rect.Zero && screenSize != DpSize.Zero) {
                            // Visibility is switched on before the animation is launched, so the
                            // dialog is composed while the fly-in runs on the remembered scope.
                            showFullImage = true
                            // 从缩略图开始动画
                            coroutineScope.launch(
                                block = ZoomableImageViewerFlyInFromThumbnail(
                                    density,
                                    scale,
                                    offsetX,
                                    offsetY,
                                    alpha,
                                    screenSizeState,
                                    thumbnailRectState,
                                    initialScaleState,
                                    initialOffsetXState,
                                    initialOffsetYState
                                )
                            )
                        }
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Fit keeps the image's aspect ratio inside the fixed-size box.
        androidx.compose.foundation.Image(
            bitmap = imageBitmap,
            contentDescription = "图片缩略图",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
    
    // 全屏图片查看
    if (showFullImage) {
        // Dismissal does not hide the dialog here; it launches the close block with
        // showFullImageState. Back press triggers it and outside clicks do not.
        // usePlatformDefaultWidth false lets the content extend past the default dialog width.
        Dialog(
            onDismissRequest = {
                // 关闭时执行动画，从当前状态返回到初始状态
                coroutineScope.launch(
                    block = ZoomableImageViewerCloseAnimation(
                        scale,
                        initialScaleState,
                        offsetX,
                        initialOffsetXState,
                        offsetY,
                        initialOffsetYState,
                        alpha,
                        showFullImageState
                    )
                )
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = false
            )
        ) {
            // 全屏图片容器
            ZoomableImageViewerFullImage(
                alpha,
                coroutineScope,
                scale,
                initialScaleState,
                offsetX,
                initialOffsetXState,
                offsetY,
                initialOffsetYState,
                showFullImageState,
                imageBitmap
            )()
        }
    }
    
    // 清理资源
    DisposableEffect(Unit) {
        // Keyed on Unit, the effect runs once when this composable enters composition, and the
        // value from ZoomableImageViewerCancelScope is its disposal result.
        ZoomableImageViewerCancelScope(coroutineScope)
    }
}
