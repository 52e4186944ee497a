/*
 * Pointer-input block that tells a real press on the add-to-cart button apart from other pointer
 * events. It reads every event, tracks whether an enabled full touch-down is in progress, and
 * copies that into the shared isRealTouchClick flag. GoodsDetailBaseAddCartClick checks that flag
 * before acting.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.concurrent.atomic.AtomicBoolean

internal class GoodsDetailBaseAddCartTouchTracker(
    private val isRealTouchClick: AtomicBoolean,
    private val isAddCartEnable: MutableState<Boolean>,
) : suspend (PointerInputScope) -> Unit {
    // 添加一个专门用于跟踪按压状态的手势处理器
    override suspend fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // The local flag starts false every time the pointer scope starts, so a restarted
            // block forgets any earlier press.
            val isRealTouch = AtomicBoolean(false)
            // The loop has no exit of its own and ends only when the surrounding pointerInput
            // coroutine is cancelled.
            while (true) {
                val event = awaitPointerEvent()

                // A press counts as a real touch-down only when every pointer in the event is
                // pressed.
                val isTouchDown = event.type == PointerEventType.Press && event.changes.all { it.pressed }
                // A press while add-to-cart is disabled leaves the flag unchanged, so only an
                // enabled press sets it.
                if (isAddCartEnable.value && isTouchDown) {
                    isRealTouch.set(true)
                } else if (event.type == PointerEventType.Release) {
                    // A release clears the flag, while moves and other event types match neither
                    // branch and leave the flag unchanged.
                    isRealTouch.set(false)
                }
                // Every event other than a full touch-down is consumed here, so later handlers do
                // not see it.
                if (!isTouchDown) {
                    event.changes.forEach { it.consume() }
                }

                // The shared flag copies the local state after every event, and the click callback
                // reads it.
                isRealTouchClick.set(isRealTouch.get())
            }
        }
    }
}
