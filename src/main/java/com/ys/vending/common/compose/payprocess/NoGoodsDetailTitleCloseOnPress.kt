/*
 * Pointer-input handler that reads raw pointer events in a loop and calls dismiss(false) on the
 * first full press made while the shared isCloseEnableDelegate flag is true. The flag is read on
 * every event, so the owner can turn closing on or off at any time without restarting the handler.
 * It must run inside a pointer-input scope.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

// Waits for a press with all pointers down while closing is enabled, then dismisses.
internal class NoGoodsDetailTitleCloseOnPress(
    private val dismiss: (Boolean) -> Unit,
    private val isCloseEnableDelegate: MutableState<Boolean>
) {
    /**
     * Each awaitPointerEvent suspends until the next event arrives, so the loop runs once per
     * event and stops when the surrounding pointer-input coroutine is cancelled.
     */
    suspend operator fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent()
            // Events that arrive while closing is disabled are still consumed here and dropped, so
            // a press made then never dismisses later.
            if (!isCloseEnableDelegate.value) continue

            // Only a press where every change is still down counts, so a release or move of any
            // pointer skips this event.
            if (event.type == PointerEventType.Press && event.changes.all { it.pressed }) {
                dismiss(false)
                // Leaving the loop ends this handler after one dismissal, so dismiss is never
                // called twice from here.
                break
            }
        }
    }
}
