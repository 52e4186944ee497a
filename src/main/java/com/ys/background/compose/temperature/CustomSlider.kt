/*
 * Provides a canvas-drawn slider over an integer range and a remembered state factory for it.
 * CustomSliderState holds the current value and a float range. CustomSlider draws from that state
 * and measures its own width into sliderWidth, which the touch handler reads to turn x positions
 * into values. Gestures update the state, call onValueChange while the value moves and call
 * onValueChangeFinished when the gesture ends.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Slider state remembered for the given integer range; recreated when the range changes.
 */
@Composable
fun rememberCustomSliderState(initialValue: Int, valueRange: IntRange): CustomSliderState =
    remember(valueRange) {
        // An IntRange of 0..40 becomes 0f..40f. initialValue is used only when the state is first
        // created, so a new initialValue with the same range keeps the old state.
        CustomSliderState(initialValue.toFloat(), valueRange.first.toFloat()..valueRange.last.toFloat())
    }

/**
 * Horizontal slider drawn on a canvas: a rounded track, the part up to the thumb in
 * activeTrackColor, a round thumb and the current value with unit written above the thumb.
 * Taps and drags move the thumb (see CustomSliderTouchGesture).
 */
@Composable
fun CustomSlider(
    state: CustomSliderState,
    unit: String,
    modifier: Modifier = Modifier,
    trackHeight: Dp = 8.dp,
    thumbRadius: Dp = 16.dp,
    trackColor: Color = Color.LightGray,
    activeTrackColor: Color = Color.Blue,
    textcolor: Color = Color.Black,
    onValueChange: ((Float) -> Unit)? = null,
    onValueChangeFinished: ((Float) -> Unit)? = null,
) {
    // Starts at 1 and is kept at least 1, so the gesture code never divides by zero before or
    // after layout.
    val sliderWidth = remember { mutableFloatStateOf(1f) }
    // The height is four thumb radii, 64dp at the defaults, which leaves room above the track for
    // the value label.
    Box(
        modifier = modifier
            .height(thumbRadius * 4)
            .onSizeChanged { sliderWidth.floatValue = it.width.toFloat().coerceAtLeast(1f) }
            .pointerInput(state) {
                awaitEachGesture(
                    CustomSliderTouchGesture(state, onValueChange, onValueChangeFinished, sliderWidth)
                )
            }
    ) {
        Canvas(modifier = Modifier
            .fillMaxWidth()
            .height(thumbRadius * 4)) {
            val span = state.range.endInclusive - state.range.start
            // A zero span, as in a one-value range, pins the fraction at 0 instead of dividing by
            // zero.
            val fraction = if (span > 0f) (state.value - state.range.start) / span else 0f
            val trackPx = trackHeight.toPx()
            val thumbPx = thumbRadius.toPx()
            // The track sits three quarters of the way down, so the label drawn above the thumb
            // uses the upper part of the box.
            val centerY = size.height * 3 / 4
            // Clamped so the whole thumb stays on the canvas: at range start the thumb center sits
            // one radius in from the left edge, not on it.
            val thumbX = (fraction * size.width).coerceIn(thumbPx, size.width - thumbPx)
            drawRoundRect(
                color = trackColor,
                topLeft = Offset(0f, centerY - trackPx / 2),
                size = Size(size.width, trackPx),
                cornerRadius = CornerRadius(trackPx / 2)
            )
            // The active part runs from the left edge to the thumb center, so it grows with the
            // value.
            drawRoundRect(
                color = activeTrackColor,
                topLeft = Offset(0f, centerY - trackPx / 2),
                size = Size(thumbX, trackPx),
                cornerRadius = CornerRadius(trackPx / 2)
            )
            drawCircle(color = activeTrackColor, radius = thumbPx, center = Offset(thumbX, centerY))
            // A white dot at half the radius turns the thumb into a ring.
            drawCircle(color = Color.White, radius = thumbPx / 2, center = Offset(thumbX, centerY))
            val paint = android.graphics.Paint().apply {
                color = textcolor.toArgb()
                textSize = 22.sp.toPx()
                // With CENTER alignment the x given to drawText is the text's center, so the label
                // stays centered over the thumb.
                textAlign = android.graphics.Paint.Align.CENTER
                isAntiAlias = true
            }
            // The value is cut with toInt, so 19.9 shows as 19; the baseline sits 8dp above the
            // top of the thumb.
            drawContext.canvas.nativeCanvas.drawText(
                "${state.value.toInt()}$unit", thumbX, centerY - thumbPx - 8.dp.toPx(), paint
            )
        }
    }
}
