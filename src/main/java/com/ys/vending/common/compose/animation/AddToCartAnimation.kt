/*
 * Plays a one-shot fly-to-cart effect in which a product image travels from a start point to an
 * end point along a cubic Bézier arc while it shrinks and fades. A boolean state flips to true on
 * first composition, which drives an 800 ms tween of a progress value from 0 to 1 with a custom
 * easing. Position, scale and alpha are all derived from that progress. The image is the drawable
 * converted to a bitmap with near-white pixels cleared, or a bundled mipmap when the drawable is
 * null. Its width, capped at 30% of the screen width, sets the drawn size, and the caller is
 * notified through both the tween's finish listener and an effect that waits for progress 1.
 */
package com.ys.vending.common.compose.animation

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.delay
import kotlin.math.min

@Composable
fun AddToCartAnimation(
    productDrawable: Drawable?,
    startPosition: Offset,
    endPosition: Offset,
    onAnimationComplete: () -> Unit
) {
    // Starting at false makes the first frame render at progress 0, and flipping this flag is the
    // only thing that starts the tween.
    var playAnimation by remember { mutableStateOf(false) }

    // 基于进度值使用目标值切换
    val targetValue = if (playAnimation) 1f else 0f

    // 自定义缓动函数 - 先加速后减速
    val animationProgress by animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = 800, // 完整动画时间
            easing = { fraction ->
                // 先加速后减速的自定义缓动函数
                if (fraction < 0.4) {
                    // 加速阶段 (0-40%)
                    fraction * fraction * 2.5f  // 二次方加速
                } else {
                    // 减速阶段 (40-100%)
                    val t = 1f - fraction
                    // Worked values: fraction 0.2 gives 0.1 in the accelerating branch, fraction
                    // 0.7 gives 1 − 0.09·1.5 = 0.865, and fraction 1 gives exactly 1, so the end
                    // position is reached.
                    1f - (t * t * 1.5f)  // 二次方减速
                }
            }
        ),
        finishedListener = {
            onAnimationComplete()
        }
    )

    // 启动动画
    LaunchedEffect(Unit) {
        // The Unit key means this runs once each time the composable enters composition.
        playAnimation = true
    }

    // 最终动画完成后重置
    LaunchedEffect(animationProgress) {
        // This effect restarts on every new progress value, and only the exact value 1 continues.
        // Clearing the flag then sets the tween target back to 0.
        if (animationProgress == 1f) {
            delay(50)
            onAnimationComplete()
            playAnimation = false // 确保动画状态被重置
        }
    }

    // 在组件销毁时重置状态
    DisposableEffect(Unit) {
        onDispose {
            playAnimation = false
        }
    }

    // 计算当前位置 (贝塞尔曲线)
    val currentPosition = remember(animationProgress, startPosition, endPosition) {
        derivedStateOf {
            // Reading playAnimation here means a cleared flag snaps the image back to the start
            // even while progress is still non-zero.
            if (!playAnimation || animationProgress == 0.0f) {
                startPosition // 确保动画未开始时回到原点
            } else if (animationProgress == 1.0f) {
                endPosition // 确保动画结束时到达目标位置
            } else if (startPosition == Offset.Zero || endPosition == Offset.Zero) {
                // Whenever either endpoint is exactly Offset.Zero, a mid-flight frame is drawn at
                // the origin.
                Offset.Zero // 防止异常情况下位置错误
            } else {
                // 贝塞尔曲线计算
                val controlPoint1 = Offset(
                    startPosition.x + (endPosition.x - startPosition.x) * 0.3f,
                    startPosition.y + 30f  // 轻微向下
                )

                // Example: for start (100, 800) and end (900, 200), control1 is (340, 830), and
                // control2 is (580, 200 − (−240 + 250)) = (580, 190), which lifts the arc above
                // the higher endpoint.
                val controlPoint2 = Offset(
                    startPosition.x + (endPosition.x - startPosition.x) * 0.6f,
                    minOf(startPosition.y, endPosition.y) - ((endPosition.y - startPosition.y) * 0.4f + 250f)
                )

                calculateBezierPoint(
                    t = animationProgress,
                    start = startPosition,
                    control1 = controlPoint1,
                    control2 = controlPoint2,
                    end = endPosition
                )
            }
        }
    }

    // 获取屏幕宽度
    val density = LocalDensity.current
    // Converts the configured screen width from dp to pixels, so the 30% cap below is in the same
    // units as the bitmap width.
    val screenWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val baseImageSize = screenWidth * 0.3f // 屏幕宽度的30%

    // 动态调整图片大小
    var imageSize by remember(productDrawable) { mutableStateOf<Float?>(null) }

    // 将Drawable转换为Bitmap并移除白色背景
    val bitmap = productDrawable?.toBitmap()?.let { originalBitmap ->
        imageSize = originalBitmap.width.toFloat()
        // imageSize is written during composition from the raw bitmap width, before the white
        // pixels are cleared.
        removeWhiteBackground(originalBitmap)
    }?.asImageBitmap()

    // 动画用图片
    val imageResource = bitmap?.let {
        BitmapPainter(it)
    } ?: painterResource(id = com.ys.res.R.mipmap.ic_def_goods_soda1)

    val painter = imageResource

    // 根据实际图片尺寸调整动画图片大小，不超过屏幕宽度的30%
    val actualSize = remember(imageSize, painter, density, screenWidth) {
        // When there is no bitmap width, the fallback painter's intrinsic width is used. An
        // unbounded or NaN width falls back to 160 dp.
        val width = imageSize ?: with(painter) {
            val intrinsicWidth = intrinsicSize.width
            when {
                intrinsicWidth.isInfinite() || intrinsicWidth.isNaN() -> {
                    with(density) { 160.dp.toPx() }
                }
                else -> {
                    intrinsicWidth
                }
            }
        }
        // Example: on a 1080 px wide screen the cap is 324 px, so a 500 px bitmap is drawn at 324
        // px.
        min(width, baseImageSize)
    }

    val scale = remember(animationProgress) {
        derivedStateOf {
            // 随进度缩小
            1.0f - animationProgress * animationProgress * 0.5f
        }
    }

    // 随进度降低透明度
    val alphas = remember(animationProgress) {
        derivedStateOf {
            // Alpha falls linearly from 1 to 0.5, while scale falls quadratically, giving 0.875 at
            // progress 0.5 and 0.5 at the end.
            1.0f - animationProgress * 0.5f  // 最低不透明度为50%
        }
    }

    // 动画图片容器
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 商品图片 - 带缩放动画
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .offset {
                    // Because the offset lambda reads state during placement, moving along the
                    // curve needs no recomposition of the Image.
                    val size = actualSize * scale.value
                    IntOffset(
                        x = (currentPosition.value.x - size / 2).toInt(),
                        y = (currentPosition.value.y - size / 2).toInt()
                    )
                }
                .size(with(density) { actualSize.toDp() }) // 使用实际或固定尺寸
                .graphicsLayer {
                    // graphicsLayer scales around the layer centre by default, so the layout box
                    // keeps the full actualSize.
                    scaleX = scale.value
                    scaleY = scale.value
                    alpha = alphas.value // 应用透明度
                }
        )
    }
}

// 三次贝塞尔曲线计算
fun calculateBezierPoint(
    t: Float,
    start: Offset,
    control1: Offset,
    control2: Offset,
    end: Offset
): Offset {
    // Uses the Bernstein form of a cubic curve. At t = 0.5 the weights are 0.125, 0.375, 0.375 and
    // 0.125, t = 0 returns start, and t = 1 returns end.
    val oneMinusT = 1 - t
    val oneMinusTSquared = oneMinusT * oneMinusT
    val oneMinusTCubed = oneMinusTSquared * oneMinusT
    val tSquared = t * t
    val tCubed = tSquared * t

    val cp0 = start
    val cp1 = control1
    val cp2 = control2
    val cp3 = end

    val x = oneMinusTCubed * cp0.x +
            3 * oneMinusTSquared * t * cp1.x +
            3 * oneMinusT * tSquared * cp2.x +
            tCubed * cp3.x

    val y = oneMinusTCubed * cp0.y +
            3 * oneMinusTSquared * t * cp1.y +
            3 * oneMinusT * tSquared * cp2.y +
            tCubed * cp3.y

    return Offset(x, y)
}

// 去除图片白色背景
private fun removeWhiteBackground(originalBitmap: Bitmap): Bitmap {
    val width = originalBitmap.width
    val height = originalBitmap.height
    // Reads the whole image into one int array of width × height ARGB pixels.
    val pixels = IntArray(width * height)
    originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

    for (i in pixels.indices) {
        val pixel = pixels[i]
        val red = Color.red(pixel)
        val green = Color.green(pixel)
        val blue = Color.blue(pixel)
        // 判断是否为白色或接近白色（阈值可调整）
        if (red > 240 && green > 240 && blue > 240) {
            // All three channels must exceed 240, and alpha is ignored. For example, (250, 245,
            // 241) is cleared but (250, 245, 240) is kept.
            pixels[i] = Color.TRANSPARENT
        }
    }

    // Builds a new ARGB_8888 bitmap from the edited array, so the input bitmap's pixels are not
    // modified.
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}
