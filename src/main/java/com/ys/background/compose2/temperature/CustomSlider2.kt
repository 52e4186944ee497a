/*
 * Provides two sliders drawn on a Canvas. rememberCustomSliderState2 keeps one CustomSliderState2
 * per range and copies outside value changes into it. CustomSlider2 draws a track, a thumb and a
 * value label over the thumb, hands its measured widths and callbacks to
 * CustomSlider2TouchGesture, and clears the pressed flag when a gesture finishes. RangeSlider2
 * keeps its own start and end values, moves the thumb nearer the touch and reports the pair once a
 * drag or tap is over. Both accept caller values only while no thumb is held, so outside updates
 * cannot fight a drag.
 */
package com.ys.background.compose2.temperature

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import com.ys.res.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Slider state kept across recompositions; while the thumb is not held, the value follows the
 * caller's current value, so a change made elsewhere (for example the +/- buttons) moves the thumb.
 */
@Composable
fun rememberCustomSliderState2(value: Int, range: ClosedFloatingPointRange<Float>): CustomSliderState2 {
    // Keyed on range only. A new range builds a fresh state seeded with the current value, while a
    // changed value alone keeps the same state object.
    val state = remember(range) { CustomSliderState2(value.toFloat(), range) }
    // The rounded comparison keeps a fractional position: state 25.4 with value 25 is left alone,
    // but value 26 moves it to 26.0.
    if (!state.isPressed && state.value.roundToInt() != value) {
        state.updateValue(value.toFloat())
    }
    return state
}

/**
 * Single-thumb slider with the current value and unit drawn above the thumb. Touch handling is in
 * CustomSlider2TouchGesture: a tap jumps to the touch point, a drag follows the finger,
 * and callbackBtnUp gets the value when the finger lifts.
 */
@Composable
fun CustomSlider2(
    state: CustomSliderState2,
    unit: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    totalTrackHeight: Dp,
    thumbSize: Dp,
    inactiveTrackColor: Color,
    activeTrackColor: Color,
    thumbColor: Color,
    onValueChanged: ((Float) -> Unit)? = null,
    callbackBtnUp: ((Float) -> Unit)? = null
) {
    // Both widths start at 0 and are filled by onSizeChanged after the first layout. The first
    // frame therefore places the label and track as if the label had no width.
    val sliderWidth = remember { mutableFloatStateOf(0f) }
    val textWidth = remember { mutableFloatStateOf(0f) }
    val span = state.range.endInclusive - state.range.start
    // fraction is the thumb's place in 0..1: range 10..30 with value 15 gives 5/20 = 0.25. An
    // empty or reversed range gives 0.
    val fraction = if (span <= 0f) 0f else ((state.value - state.range.start) / span).coerceIn(0f, 1f)
    // Wrapping the callbacks lets pointerInput, which is keyed only on state, call the newest
    // lambdas without restarting the gesture loop.
    val onChange = rememberUpdatedState(onValueChanged)
    val onUp = rememberUpdatedState(callbackBtnUp)

    Column(
        modifier = modifier
            .onSizeChanged { sliderWidth.floatValue = it.width.toFloat() }
            .pointerInput(state) {
                // Press, tap and drag handling; the finish callback also releases the pressed flag.
                awaitEachGesture(
                    CustomSlider2TouchGesture(
                        state,
                        { onChange.value?.invoke(it) },
                        { value ->
                            state.isPressed = false
                            // isPressed is cleared before the callback runs, so from then on
                            // rememberCustomSliderState2 may again copy the caller's value into
                            // the state.
                            onUp.value?.invoke(value)
                        },
                        sliderWidth,
                        textWidth
                    )
                )
            }
    ) {
        // The label's centre sits over the thumb: its left edge moves across width - labelWidth.
        val labelX = (sliderWidth.floatValue - textWidth.floatValue) * fraction
        // Worked example: a 300 px slider, a 40 px label and fraction 0.25 put the label's left
        // edge at 65 and its centre at 85. That is the same x the Canvas computes for the thumb.
        Text(
            text = state.value.roundToInt().toString() + unit,
            fontSize = fontSize,
            color = thumbColor,
            maxLines = 1,
            modifier = Modifier
                .offset { IntOffset(labelX.roundToInt(), 0) }
                .onSizeChanged { textWidth.floatValue = it.width.toFloat() }
        )
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(thumbSize)
        ) {
            // The track runs between the centres of the label at both ends, matching the touch mapping.
            val start = textWidth.floatValue / 2
            val end = size.width - textWidth.floatValue / 2
            val cy = size.height / 2
            val trackHeight = totalTrackHeight.toPx()
            // With those numbers the track runs from 20 to 280, and x = 20 + 260 × 0.25 = 85,
            // provided the canvas spans the measured slider width.
            val x = start + (end - start) * fraction
            drawLine(inactiveTrackColor, Offset(start, cy), Offset(end, cy), trackHeight, StrokeCap.Round)
            drawLine(activeTrackColor, Offset(start, cy), Offset(x, cy), trackHeight, StrokeCap.Round)
            drawCircle(thumbColor, thumbSize.toPx() / 2, Offset(x, cy))
        }
    }
}

/**
 * Two-thumb range slider between minPosition and maxPosition. The thumbs never come closer than
 * threshold; changeListener gets the (start, end) pair when a drag or tap ends.
 */
@Composable
fun RangeSlider2(
    minPosition: Float,
    maxPosition: Float,
    startPosition: Float,
    endPosition: Float,
    changeListener: (Float, Float) -> Unit,
    modifier: Modifier = Modifier,
    backHeight: Dp,
    thumbRadius: Dp,
    segmentHeight: Dp,
    threshold: Float = 0f,
) {
    // A max at or below min falls back to span 1, so valueAt and the draw block never divide by
    // zero.
    val span = (maxPosition - minPosition).takeIf { it > 0f } ?: 1f
    val start = remember { mutableFloatStateOf(startPosition) }
    val end = remember { mutableFloatStateOf(endPosition) }
    val dragging = remember { mutableFloatStateOf(0f) } // 0 none, 1 start thumb, 2 end thumb
    // Follow the caller's values while no thumb is held.
    if (dragging.floatValue == 0f) {
        start.floatValue = startPosition.coerceIn(minPosition, maxPosition)
        end.floatValue = endPosition.coerceIn(minPosition, maxPosition)
    }
    val listener = rememberUpdatedState(changeListener)
    val backColor = colorResource(R.color.background_border)
    val activeColor = colorResource(R.color.background_bg_theme)

    fun valueAt(x: Float, width: Float, radius: Float): Float {
        // The usable track excludes one thumb radius at each end and is at least 1. Width 220 with
        // radius 10 gives 200, and x = 110 then maps to min + 0.5 × span.
        val usable = (width - 2 * radius).coerceAtLeast(1f)
        return minPosition + ((x - radius) / usable).coerceIn(0f, 1f) * span
    }

    // The thumbs stay at least threshold apart. With end at 60 and threshold 5, dragging start to
    // 58 stops it at 55, and end likewise cannot go below start + threshold.
    fun moveTo(value: Float, thumb: Float) {
        if (thumb == 1f) {
            start.floatValue = value.coerceIn(minPosition, end.floatValue - threshold)
        } else {
            end.floatValue = value.coerceIn(start.floatValue + threshold, maxPosition)
        }
    }

    Canvas(
        modifier = modifier
            .height(thumbRadius * 2)
            .pointerInput(minPosition, maxPosition, threshold) {
                val radius = thumbRadius.toPx()
                detectDragGestures(
                    onDragStart = { offset ->
                        val v = valueAt(offset.x, size.width.toFloat(), radius)
                        // The nearer thumb is the one that moves.
                        dragging.floatValue = if (abs(v - start.floatValue) <= abs(v - end.floatValue)) 1f else 2f
                        moveTo(v, dragging.floatValue)
                    },
                    onDragEnd = {
                        dragging.floatValue = 0f
                        listener.value(start.floatValue, end.floatValue)
                    },
                    onDragCancel = {
                        dragging.floatValue = 0f
                        listener.value(start.floatValue, end.floatValue)
                    },
                    onDrag = { change, _ ->
                        change.consume()
                        moveTo(valueAt(change.position.x, size.width.toFloat(), radius), dragging.floatValue)
                    }
                )
            }
            .pointerInput(minPosition, maxPosition, threshold) {
                val radius = thumbRadius.toPx()
                detectTapGestures { offset ->
                    val v = valueAt(offset.x, size.width.toFloat(), radius)
                    // A tie, such as both thumbs at the same value, goes to the start thumb.
                    val thumb = if (abs(v - start.floatValue) <= abs(v - end.floatValue)) 1f else 2f
                    moveTo(v, thumb)
                    listener.value(start.floatValue, end.floatValue)
                }
            }
    ) {
        val radius = thumbRadius.toPx()
        val cy = size.height / 2
        val left = radius
        val right = size.width - radius
        // This is the inverse of valueAt: value min maps to x = radius and max to width - radius,
        // the same inset the touch mapping uses.
        val xStart = left + (right - left) * ((start.floatValue - minPosition) / span)
        val xEnd = left + (right - left) * ((end.floatValue - minPosition) / span)
        drawLine(backColor, Offset(left, cy), Offset(right, cy), backHeight.toPx(), StrokeCap.Round)
        drawLine(activeColor, Offset(xStart, cy), Offset(xEnd, cy), segmentHeight.toPx(), StrokeCap.Round)
        drawCircle(activeColor, radius, Offset(xStart, cy))
        drawCircle(activeColor, radius, Offset(xEnd, cy))
    }
}
