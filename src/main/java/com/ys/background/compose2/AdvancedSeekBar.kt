/*
 * A horizontal Compose slider that maps an Int between minValue and maxValue to a fraction,
 * rawProgress, from 0 to 1. That fraction drives three stacked canvases: a grey track, a gradient
 * fill and a circular thumb moved along the container width. Dragging the thumb turns the finger's
 * pixel position back into a fraction and reports the rounded Int through onValueChange. A label
 * bubble follows the finger, and when the drag ends onValueChangeFinished fires and a flag starts
 * an effect that hides the bubble after a delay. The container width measured by onSizeChanged is
 * shared by thumb placement, the drag maths and label clamping, so it must be measured before any
 * of them give sensible positions.
 */
package com.ys.background.compose2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * The caller owns value; the slider reports drags through onValueChange and only moves to a new
 * value from outside when the effect keyed on value, minValue and maxValue runs.
 */
@Composable
fun AdvancedSeekBar(
    modifier: Modifier = Modifier,
    value: Int = 0,                      // 当前值
    minValue: Int = 0,                  // 最小值
    maxValue: Int = 100,                // 最大值
    onValueChange: (Int) -> Unit = {},  // 值改变回调
    onValueChangeFinished: () -> Unit = {} // 拖动结束回调
) {
    val coroutineScope = rememberCoroutineScope()
    // With the defaults 0 and 100, valueRange is 100, so value 25 gives rawProgress 0.25.
    val valueRange = maxValue - minValue
    // remember has no key, so the state object stays the same; the effect below resets it when
    // value, minValue or maxValue change. maxValue must exceed minValue, or the division
    // by valueRange yields NaN or infinity.
    var rawProgress by remember { mutableFloatStateOf((value - minValue).toFloat() / valueRange) } // 原始进度 (0f..1f)
    LaunchedEffect(value, minValue, maxValue) {
        rawProgress = (value - minValue).toFloat() / valueRange
    }
    var lastDragPosition by remember { mutableFloatStateOf(0f) } // 上次拖动的位置
    var lastDragTime by remember { mutableLongStateOf(0L) } // 上次拖动时间
    var velocity by remember { mutableFloatStateOf(0f) } // 拖动速度
    var showProgressText by remember { mutableStateOf(false) } // 是否显示进度文本
    var progressTextOffset by remember { mutableFloatStateOf(0f) } // 进度文本的偏移量

    val thumbSize = 24.dp // 滑块大小
    val trackHeight = 12.dp // 轨道高度
    // Sizes are converted once per composition with the current density, for example 24 dp at
    // density 2.75 gives 66 px.
    val thumbSizePx = with(LocalDensity.current) { thumbSize.toPx() } // 滑块大小转换为像素
    val trackHeightPx = with(LocalDensity.current) { trackHeight.toPx() } // 轨道高度转换为像素
    val progressGradientStart = Color(0xFF04C360) // 渐变起始颜色
    val progressGradientEnd = Color(0xFFD8D8D8) // 渐变结束颜色
    val progressTextBackgroundColor = Color(0xFF04C360) // 进度文本背景颜色
    val progressTextColor = Color(0xFFD8D8D8) // 进度文本颜色
    val thumbBorderWidth = 10.dp
    val thumbBorderWidthPx = with(LocalDensity.current) { thumbBorderWidth.toPx() }

    var boxWidth by remember { mutableFloatStateOf(0f) } // 容器宽度
    var boxHeight by remember { mutableFloatStateOf(0f) } // 容器高度
    var isPressed by remember { mutableStateOf(false) } // 是否按下
    var pressOffset by remember { mutableFloatStateOf(0f) } // 按下的偏移量
    var shouldHideProgressText by remember { mutableStateOf(false) } // 是否应该隐藏进度文本
    val thumbInnerPadding = with(LocalDensity.current) { 2.dp.toPx() } // 滑块内边距
    // Holds the finger's x position in container pixels; it is set when a drag starts and grows by
    // each drag delta, so it keeps following the finger even after progress is clamped at either
    // end.
    var dragStartOffset by remember { mutableFloatStateOf(0f) }


    // CenterStart stacks the track, fill, thumb and label at the left edge, centred vertically in
    // the 60 dp box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .onSizeChanged { size ->
                boxWidth = size.width.toFloat()
                // boxWidth minus the thumb size is the distance the thumb can travel, used for
                // both drawing and drag maths.
                boxHeight = size.height.toFloat()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // 轨道（背景）
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(trackHeight)
        ) {
            // The round cap reaches half the stroke width past each end, so the track looks
            // slightly wider than the canvas.
            drawLine(
                color = Color.LightGray,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = trackHeightPx,
                cap = StrokeCap.Round
            )
        }

        // 进度条
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(trackHeight)
        ) {
            // The fill is drawn across the full canvas width times the fraction, while the thumb
            // travels a shorter span, so the two ends line up only approximately.
            val progressWidth = size.width * rawProgress
            val gradient = Brush.horizontalGradient(
                listOf(progressGradientStart, progressGradientEnd)
            )
            drawLine(
                brush = gradient,
                start = Offset(0f, size.height / 2),
                end = Offset(progressWidth, size.height / 2),
                strokeWidth = trackHeightPx,
                cap = StrokeCap.Round
            )
        }

        // 拖动滑块 - 无动画（固定大小）
        Canvas(
            modifier = Modifier
                .offset {
                    // The thumb's left edge goes from 0 to boxWidth minus the thumb size; with
                    // width 1000 px, a 66 px thumb and progress 0.5, x is 467.
                    val x = (rawProgress * (boxWidth - thumbSizePx)).roundToInt()
                    IntOffset(x, 0)
                }
                .size(thumbSize)
                .shadow(4.dp, shape = CircleShape)
                .pointerInput(Unit) {
                    // With Unit as key, the detector is installed once. onDragStart turns the
                    // touch point, which is relative to the thumb, into container x by adding the
                    // thumb's left edge. Each drag event adds dragAmount, subtracts half the thumb
                    // and divides by the travel span, clamped to 0..1. For example, a finger at
                    // 533 px with width 1000 and thumb 66 gives 500 / 934 ≈ 0.535, which a range
                    // of 0 to 100 reports as 54. onDragEnd leaves the bubble shown and sets the
                    // flag that the hide effect reads.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            showProgressText = true
                            dragStartOffset = rawProgress * (boxWidth - thumbSizePx) + offset.x
                            progressTextOffset = dragStartOffset
                            velocity = 0f
                            lastDragTime = System.currentTimeMillis()
                        },
                        onDragEnd = {
                            showProgressText = true
                            onValueChangeFinished()
                            // 由 LaunchedEffect 延迟隐藏进度文本
                            shouldHideProgressText = true
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            val currentTime = System.currentTimeMillis()
                            val timeDiff = (currentTime - lastDragTime).coerceAtLeast(1)

                            // 计算纯像素速度 (px/ms)
                            velocity =
                                (change.positionChange().x / timeDiff) * 1000 // 转换为 px/second

                            lastDragPosition = change.position.x
                            lastDragTime = currentTime

                            // 更新进度
                            dragStartOffset += dragAmount
                            val newRawProgress = ((dragStartOffset - thumbSizePx / 2) / (boxWidth - thumbSizePx)).coerceIn(0f, 1f)

                            rawProgress = newRawProgress
                            progressTextOffset = dragStartOffset
                            // 更新值
                            val newValue =
                                (minValue + (rawProgress * valueRange)).roundToInt()
                            onValueChange(newValue)
                        }
                    )
                }
        ) {
            // 绘制滑块 - 无动画（固定大小）
            drawCircle(
                color = Color.White,
                radius = size.minDimension / 2,
            )
            // The stroke is centred on the circle's edge, so only its inner half, about 5 dp, lies
            // within the thumb's bounds over the white fill.
            drawCircle(
                color = progressGradientStart,
                radius = size.minDimension / 2,

                style = Stroke(width = thumbBorderWidthPx)
            )
        }

        // 进度文本 - 无动画
        LaunchedEffect(shouldHideProgressText) {
            // The effect restarts whenever the flag changes; resetting it to false restarts it
            // again, and that run does nothing, so each drag end triggers one timed hide.
            if (shouldHideProgressText) {
                delay(1500)
                showProgressText = false
                shouldHideProgressText = false
            }
        }
        if (showProgressText) {
            // The same mapping as in the drag handler is used, so the label shows the value last
            // reported through onValueChange.
            val progressValue = (minValue + (rawProgress * valueRange)).roundToInt()
            Box(
                modifier = Modifier
                    .offset {
                        // The 40 dp bubble is centred on the finger by subtracting 20 dp and
                        // clamped so it stays inside the container; a finger at 10 px puts it at
                        // 0. The y offset of -40 dp places it above the thumb.
                        IntOffset(
                            x = (progressTextOffset - 20.dp.toPx()).coerceIn(
                                0f,
                                boxWidth - 40.dp.toPx()
                            ).roundToInt(),
                            y = (-40).dp.roundToPx()
                        )
                    }
                    .width(40.dp)
                    .height(thumbSize)
                    .background(progressTextBackgroundColor, MaterialTheme.shapes.small),
                contentAlignment = Alignment.Center

            ) {
                // The label shows the rounded Int rather than the fraction.
                Text(
                    text = progressValue.toString(),
                    color = progressTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
