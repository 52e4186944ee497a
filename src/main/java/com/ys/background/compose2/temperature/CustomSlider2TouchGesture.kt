/*
 * Handles press, tap and drag for CustomSlider2 as a suspend function over AwaitPointerEventScope,
 * which awaitEachGesture runs once per gesture. A fresh press sets isPressed and jumps the value
 * to the touch point. The code then waits for touch slop: no movement counts as a tap, otherwise
 * the value follows the finger until release. Positions map to values across the slider width
 * minus the label width, the same mapping CustomSlider2 uses to draw. Every change and the finish
 * are reported through the two callbacks.
 */
package com.ys.background.compose2.temperature

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.positionChange

/**
 * Extending the suspend function type lets an instance be passed straight to awaitEachGesture.
 */
internal class CustomSlider2TouchGesture(
    private val state: CustomSliderState2,
    private val onValueChange: ((Float) -> Unit)?,
    private val onValueChangeFinished: ((Float) -> Unit)?,
    private val sliderWidth: MutableFloatState,
    private val textWidth: MutableFloatState,
) : suspend (AwaitPointerEventScope) -> Unit {

    // AwaitPointerEventScope restricts suspension, so the gesture runs in a lambda with that scope
    // as receiver.
    private val gestures: suspend AwaitPointerEventScope.() -> Unit = gesture@{
            // Handle touch down event
            val downEvent = awaitPointerEvent(PointerEventPass.Initial)
            // Only a fresh press starts handling; any other first event ends this pass without
            // changing state.
            if (downEvent.changes.firstOrNull()?.changedToDown() != true) {
                return@gesture
            }

            // requireUnconsumed = true makes this wait skip any down that a child has already
            // consumed.
            val down = awaitFirstDown(requireUnconsumed = true)
            // isPressed is set here and cleared by the finish callback that CustomSlider2
            // supplies.
            state.isPressed = true

            // The track excludes the text width, half on each side, so the thumb's centre maps
            // across the remaining span.
            val validWidth = sliderWidth.floatValue - textWidth.floatValue
            // Shifting by half the text width makes a touch at textWidth/2 map to the range start.
            val initialX = downEvent.changes.first().position.x - textWidth.floatValue / 2

            // Update value based on initial touch position
            val normalizedValue = (initialX / validWidth).coerceIn(0f, 1f)
            // Linear map from 0..1 into range; with range 10..30 and 0.25, the value is 15.
            val newValue = state.range.start + normalizedValue * (state.range.endInclusive - state.range.start)
            // Worked example: slider 300, label 40 and touch x 85 give initialX 65, validWidth 260
            // and fraction 0.25. For range 10..30 that is value 15.
            state.updateValue(newValue)
            // The callback gets state.value read back after updateValue, not newValue itself.
            onValueChange?.invoke(state.value)

            // Wait for touch slop (minimum movement) or cancellation;
            // keep waiting while an unconsumed change comes back
            var firstDrag: PointerInputChange?
            do {
                // A change is consumed only when it moved, so a stationary one leaves it
                // unconsumed and the loop waits again.
                firstDrag = awaitTouchSlopOrCancellation(down.id) { change, _ ->
                    // Mark the event as consumed only if there's actual movement
                    if (change.positionChange() != Offset.Zero) {
                        change.consume()
                    }
                }
            } while (firstDrag != null && !firstDrag.isConsumed)

            // If no drag was detected (just a tap), finish here
            if (firstDrag == null) {
                // A tap still reports finish, since the value already jumped to the touch point.
                onValueChangeFinished?.invoke(state.value)
                return@gesture
            }

            // Handle drag events
            val dragCompleted = drag(firstDrag.id) { dragEvent ->
                val dragX = dragEvent.position.x - textWidth.floatValue / 2

                // Update value based on drag position
                val dragNormalizedValue = (dragX / validWidth).coerceIn(0f, 1f)
                // Drag moves use the same mapping as the first press, so the value follows the
                // finger's absolute position rather than the distance moved.
                val dragNewValue = state.range.start + dragNormalizedValue * (state.range.endInclusive - state.range.start)
                state.updateValue(dragNewValue)
                onValueChange?.invoke(state.value)
            }

            // Handle drag completion
            if (!dragCompleted || firstDrag.isConsumed) {
                // A firstDrag that reaches here is always consumed, because the slop loop only
                // exits on null or on a consumed change. Finish is therefore reported both after a
                // release and after a cancelled drag.
                onValueChangeFinished?.invoke(state.value)
            }
    }

    override suspend fun invoke(scope: AwaitPointerEventScope) {
        gestures.invoke(scope)
    }
}
