/*
 * Pointer-input handler for the heated seek bar. It peeks at the Initial pass for a fresh press,
 * awaits that down and jumps the value to the touch position. It then uses the touch slop to tell
 * a tap from a drag. Value changes go through state.updateValue and are reported through
 * onValueChange, while the tip offset, visibility and key states drive the floating progress tip.
 * isPressed is true only while one gesture runs, and each call handles at most one gesture.
 */
package com.ys.background.compose2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Dp

/**
 * 手势处理
 * <p>
 * 处理滑块的触摸和拖动手势。
 * </p>
 */
internal class HeatedSeekBarGestures(
    private val state: HeatedSeekBarState,
    private val thumbSize: Dp,
    private val onValueChange: ((Float) -> Unit)?,
    private val onValueChangeFinished: ((Float) -> Unit)?,
    private val sliderWidth: MutableFloatState,
    private val progressTextOffset: MutableFloatState,
    private val showProgressTip: MutableState<Boolean>,
    private val progressTipKey: MutableIntState
) : suspend (AwaitPointerEventScope) -> Unit {

    // AwaitPointerEventScope 受 @RestrictsSuspension 限制，手势逻辑需在以其为接收者的挂起 lambda 中执行
    private val gestures: suspend AwaitPointerEventScope.() -> Unit = {
        awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull()?.let { pointerInputChange ->
            if (pointerInputChange.changedToDown() && sliderWidth.floatValue > 0) {
                // Runs only after the Initial-pass peek saw a fresh press and the track has a
                // measured width, so the divisions by sliderWidth below never see zero.
                awaitFirstDown(requireUnconsumed = true).run {
                    // Marks the thumb as pressed for the whole gesture. The flag is cleared once
                    // the tap or drag below finishes.
                    state.isPressed = true

                    // Thumb position in px, shifted left by half the thumb size; it divides by the
                    // range span, which is zero if start equals end.
                    val thumbX =
                        ((((state.value - state.range.start) / (state.range.endInclusive - state.range.start)) * sliderWidth.floatValue) - (thumbSize.toPx() / 2))
                    // A band of one thumb size on either side of thumbX. With a 20px thumb and
                    // thumbX at 100, it spans 80..120.
                    val touchRange = (thumbX - (thumbSize.toPx()))..(thumbX + thumbSize.toPx())
                    // The tip starts at the x position where the finger went down.
                    progressTextOffset.floatValue = pointerInputChange.position.x

                    // Tapping anywhere on the track jumps the value there, e.g. x=150 on a 300px
                    // track gives 0.5, so range 0..100 yields 50; positions outside the track
                    // clamp to its ends.
                    val coerced = (pointerInputChange.position.x / sliderWidth.floatValue).coerceIn(0f, 1f)

                    // Maps the fraction onto the range. With range 20..80 and fraction 0.25, the
                    // result is 20 + 0.25 * 60 = 35.
                    val newValue = state.range.start + coerced * (state.range.endInclusive - state.range.start)

                    state.updateValue(newValue)

                    // Reports state.value as read after updateValue, not newValue, so listeners
                    // get whatever the state ended up holding.
                    onValueChange?.invoke(state.value)
                    showProgressTip.value = true
                    // Each update gives the key a new number, for example 3 becomes 4, so code
                    // watching it sees a change even while the tip is already shown.
                    progressTipKey.intValue++

                    var slopChange: PointerInputChange?
                    do {
                        // Returns null when the pointer lifts or is cancelled before passing the
                        // touch slop. Moves inside the slop only shift the tip, and consuming them
                        // makes the loop wait again.
                        slopChange = awaitTouchSlopOrCancellation(id) { change, _ ->
                            when (change.positionChange()) {
                                // A change with no movement is left unconsumed and does not move
                                // the tip.
                                Offset.Zero -> {}
                                else -> {
                                    progressTextOffset.floatValue = change.position.x
                                    change.consume()
                                }
                            }
                        }
                    } while (slopChange != null && !slopChange.isConsumed)

                    // A null result means a tap: the value was already set on down, so only the
                    // finish callback runs.
                    slopChange.run {
                        if (this == null) {
                            //点击逻辑
                            onValueChangeFinished?.invoke(state.value)
                        } else {
                            //滑动逻辑
                            if (!drag(id) { change ->

                                    progressTextOffset.floatValue = change.position.x

                                    // Same mapping as on down, so the value tracks the finger and
                                    // stays inside the range.
                                    val coerced = (change.position.x / sliderWidth.floatValue).coerceIn(0f, 1f)
                                    // A finger past the right edge pins the value at the range
                                    // end, because coerced is at most 1.
                                    val newValue = state.range.start + coerced * (state.range.endInclusive - state.range.start)

                                    state.updateValue(newValue)
                                    onValueChange?.invoke(state.value)
                                    showProgressTip.value = true
                                    // Each drag step bumps the tip key, as the initial press did.
                                    progressTipKey.intValue++
                                } || isConsumed) {
                                //滑动结束逻辑
                                onValueChangeFinished?.invoke(state.value)
                            }
                        }
                        // Reached after both tap and drag, so the pressed flag is cleared however
                        // the gesture ends.
                        state.isPressed = false
                    }
                }
            }
        }
    }

    /**
     * Hands the receiver scope to the stored lambda, because the restricted scope only lets
     * receiver-typed suspend lambdas run the gesture calls.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        gestures.invoke(scope)
    }
}
