/*
 * Draws a horizontal temperature slider: a minus icon, a track whose filled part is a gradient, a
 * pill-shaped thumb showing the whole-number value, an optional value tip above the track, and a
 * plus icon. The value lives in a HeatedSeekBarState, and the canvas, thumb and tip all derive
 * their positions from its range fraction. Drag handling is delegated to HeatedSeekBarGestures,
 * which receives the same state holders the composable reads: track width, tip offset, tip
 * visibility and tip counter. Both the icon clicks and the gesture handler show the tip and bump
 * the counter, and a keyed effect hides the tip again.
 */
package com.ys.background.compose2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import kotlinx.coroutines.delay

import kotlin.math.roundToInt

@Composable
fun HeatedSeekBar(
    state: HeatedSeekBarState,
    modifier: Modifier = Modifier,
    adapter: DesignAdapter = DesignAdapter.LocalDesignAdapter.current,
    trackHeight: Dp = 6F.dp(adapter),
    thumbSize: Dp = 14F.dp(adapter),
    trackColor: Color = Color(0xFFD8D8D8),
    secondaryColor: Color = Color(0xFF04C360),
    progressStartColor: Color = Color(0xFF04C360).copy(alpha = 0.3f),
    progressEndColor: Color = Color(0xFF04C360),
    thumbColor: Color = Color.White,
    contentColor: Color = Color(0xFF04C360),
    tipPadding: Dp = 10.dp,
    onValueChange: ((Float) -> Unit)? = null,
    onValueChangeFinished: ((Float) -> Unit)? = null,
) {
    val sliderWidth = remember { mutableFloatStateOf(0F) }
    val progressTextOffset = remember { mutableFloatStateOf(0F) }
    val density = LocalDensity.current
    val showProgressTip = remember { mutableStateOf(false) }
    val tipCounter = remember { mutableIntStateOf(0) }
    // The gesture block below is keyed only on state, so it is not restarted when the callbacks
    // change. These wrappers let the running gesture always call the latest lambdas.
    val currentOnValueChange = rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished = rememberUpdatedState(onValueChangeFinished)
    
    // Hide the value tip one second after the latest change
    LaunchedEffect(tipCounter.intValue) {
        // Incrementing tipCounter relaunches this effect and cancels any pending delay, so quick
        // repeated changes keep the tip up. When the tip is already hidden, the effect does
        // nothing.
        if (showProgressTip.value) {
            delay(1000)
            showProgressTip.value = false
        }
    }
    
    Row (
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(R.mipmap.icon_reduce_temperature), "",
            modifier = Modifier
                .padding(end = 10F.dp(adapter))
                .size(14F.dp(adapter))
                .clickable {
                // The value steps down by one and is clamped to the range start, for example 0.4
                // in 0f..1f becomes -0.6 and is clamped to 0. The click reports the new value to
                // both callbacks at once, because it is a finished change.
                val newValue = (state.value - 1).coerceAtLeast(state.range.start)
                state.updateValue(newValue)
                onValueChange?.invoke(newValue)
                onValueChangeFinished?.invoke(newValue)
                // The tip is shown at progressTextOffset, which this click does not change, and
                // the counter bump restarts the one-second hide timer.
                showProgressTip.value = true
                tipCounter.intValue++
            })
        // The caller's modifier is applied to this track box, not to the outer Row. The box is 8
        // dp taller than the thumb so the thumb fits vertically.
        Box(modifier = modifier
            .weight(1f)
            .height(8F.dp(adapter)+thumbSize)
            .pointerInput(state) {
                awaitEachGesture(
                    HeatedSeekBarGestures(
                        state, thumbSize,
                        { currentOnValueChange.value?.invoke(it) },
                        { currentOnValueChangeFinished.value?.invoke(it) }, sliderWidth,
                        progressTextOffset, showProgressTip, tipCounter
                    )
                )
            }, contentAlignment = Alignment.CenterStart
        ) {
            Canvas(modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .height(trackHeight)
                .align(Alignment.CenterStart)
                .onSizeChanged {
                    // The measured canvas width in pixels is the reference for the thumb offset,
                    // the tip clamp and the gesture handler.
                    sliderWidth.floatValue = it.width.toFloat()
                }) {
                drawRect(
                    color = trackColor, size = Size(size.width, trackHeight.toPx())
                )
                // The fill width is the value's fraction of the range times the track width, for
                // example range 0..100, value 25 and width 400 px give 100 px.
                var progressWidth = (state.value - state.range.start) /
                        (state.range.endInclusive - state.range.start) *
                        size.width
                // The gradient ends at progressWidth, so the full start-to-end colour ramp always
                // fits inside the filled part.
                drawRect(
                    brush = Brush.horizontalGradient(
                        colors = listOf(progressStartColor, progressEndColor), 0f, progressWidth
                    ),
                    size = Size(
                        (state.value - state.range.start) /
                                (state.range.endInclusive - state.range.start) *
                                size.width,
                        trackHeight.toPx()
                    )
                )
            }
            Box(
                modifier = Modifier
                    .offset {
                        // The thumb's left edge is placed at the fill end minus half of thumbSize.
                        // With width 400 px, fraction 0.5 and thumbSize of 28 px, the offset is
                        // 200 - 14 = 186.
                        IntOffset(
                            (((state.value - state.range.start) /
                                    (state.range.endInclusive -state.range.start) *
                                    sliderWidth.floatValue - thumbSize.toPx()/2).toInt()), 0
                        )
                    }
                    .shadow(2F.dp(adapter), RoundedCornerShape(10F.dp(adapter)))
                    .size(28F.dp(adapter), 16F.dp(adapter))
                    .background(thumbColor, RoundedCornerShape(10F.dp(adapter)))
                    .border(2F.dp(adapter), contentColor, RoundedCornerShape(10F.dp(adapter))),
                contentAlignment = Alignment.TopStart
            ) {
                // toInt truncates, so 36.8 is shown as 36.
                Text(
                    state.value.toInt().toString(),
                    color = contentColor,
                    fontSize = 10F.sp(adapter),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            if (showProgressTip.value) {
                Box(
                    modifier = Modifier
                        .offset {
                            // The 40 dp tip is centred on progressTextOffset by subtracting 20 dp.
                            // The result is clamped between 0 and the track width minus 40 dp to
                            // keep the tip within the track, and the tip sits 40 dp above the
                            // track.
                            IntOffset(
                                (progressTextOffset.floatValue -20.dp.toPx())
                                    .coerceIn(0f, sliderWidth.floatValue -40.dp.toPx())
                                    .roundToInt(),
                                (-40).dp.roundToPx()
                            )
                        }
                        .width(40F.dp(adapter))
                        .height(17F.dp(adapter))
                        .background(Color(0xFFD8D8D8), MaterialTheme.shapes.small),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        state.value.toInt().toString(),
                        color = Color.White,
                        fontSize = 11F.sp(adapter),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        Image(painter = painterResource(R.mipmap.icon_add_temperature), "",
            modifier = Modifier
                .padding(start = 20F.dp(adapter))
                .size(14F.dp(adapter))
                .clickable {
            // The value steps up by one and is clamped to the range end, for example 0.3 in 0f..1f
            // gives 1.3, which is clamped to 1.
            val newValue = (state.value + 1).coerceAtMost(state.range.endInclusive)
            state.updateValue(newValue)
            onValueChange?.invoke(newValue)
            onValueChangeFinished?.invoke(newValue)
            showProgressTip.value = true
            tipCounter.intValue++
        })
    }
}

/**
 * remember has no keys, so after the first composition, new initialValue or range arguments are
 * ignored, and only updateValue changes the state.
 */
@Composable
fun rememberHeatedSeekBarState(
    initialValue: Float = 0f,
    range: ClosedFloatingPointRange<Float> = 0f..1f
): HeatedSeekBarState {
    // The state is remembered across recompositions, so values set through updateValue are kept.
    return remember { HeatedSeekBarState(initialValue, range) }
}
