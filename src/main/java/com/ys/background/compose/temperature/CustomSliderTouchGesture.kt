/*
 * Handles one pointer gesture for CustomSlider: a press jumps the value to the touched spot, and
 * dragging past touch slop makes the value follow the finger. It reads the measured width from the
 * shared sliderWidth state, writes values through state.updateValue and reports each new value,
 * and the final one, through the optional callbacks. awaitEachGesture in CustomSlider runs it
 * again for every new gesture.
 */
package com.ys.background.compose.temperature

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

// 滑块的点击与拖动手势处理
internal class CustomSliderTouchGesture(
    private val state: CustomSliderState,
    private val onValueChange: ((Float) -> Unit)?,
    private val onValueChangeFinished: ((Float) -> Unit)?,
    private val sliderWidth: MutableFloatState
) : suspend (AwaitPointerEventScope) -> Unit {

    // 受限挂起作用域内的实际处理逻辑
    private val handler: suspend AwaitPointerEventScope.() -> Unit = handler@{
        // The first event is read in the Initial pass, so a tap is seen before child nodes can
        // consume it; anything other than a fresh press ends this gesture.
        val down = awaitPointerEvent(PointerEventPass.Initial)
        // firstOrNull also ends the gesture for an event that carries no changes.
        if (down.changes.firstOrNull()?.changedToDown() != true) return@handler

        // Waits for an unconsumed press; its pointer id is what the slop wait below tracks.
        val pointerInputChange = awaitFirstDown(requireUnconsumed = true)
        state.isPressed = true

        // 处理点击位置
        val clickPosition = down.changes.first().position.x
        // Tap x maps linearly into the range, e.g. x 150 on width 300 in 0..40 gives fraction 0.5
        // and value 20.
        val clickFraction = (clickPosition / sliderWidth.floatValue).coerceIn(0f, 1f)
        val clickValue = state.range.start + clickFraction * (state.range.endInclusive - state.range.start)
        // The callbacks get state.value read after updateValue, not the raw computed value, so
        // callers see whatever updateValue stored.
        state.updateValue(clickValue)
        onValueChange?.invoke(state.value)

        // Repeats until the slop wait either cancels (null) or returns a change consumed by the
        // lambda, which marks the start of a drag.
        var pointer: PointerInputChange?
        do {
            // The slop callback consumes only changes that moved, so the loop exits with a
            // consumed pointer once the finger has moved past slop.
            pointer = awaitTouchSlopOrCancellation(pointerInputChange.id) { change, _ ->
                if (change.positionChange() != Offset.Zero) change.consume()
            }
        } while (pointer != null && !pointer.isConsumed)

        // Null means the pointer lifted or was cancelled before passing touch slop, so the press
        // counts as a tap and finishes here.
        if (pointer == null) {
            // A plain tap still reports its value as finished, after the onValueChange call above.
            onValueChangeFinished?.invoke(state.value)
            return@handler
        }

        // 处理拖动
        val dragResult = drag(pointer.id) { dragChange ->
            val fraction = (dragChange.position.x / sliderWidth.floatValue).coerceIn(0f, 1f)
            // Same linear mapping as the tap, applied on every drag move; x beyond either edge
            // clamps to that end of the range.
            val newValue = state.range.start + fraction * (state.range.endInclusive - state.range.start)
            state.updateValue(newValue)
            onValueChange?.invoke(state.value)
        }

        // 触发结束回调
        if (!dragResult || pointer.isConsumed) {
            // Here pointer was consumed by the slop loop, so the finished callback runs after
            // every drag, whether it ended by release or by cancellation.
            onValueChangeFinished?.invoke(state.value)
        }
    }

    /**
     * Lets an instance be passed wherever a pointer input block is expected.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        // Runs handler with the given scope as its receiver.
        handler.invoke(scope)
    }
}
