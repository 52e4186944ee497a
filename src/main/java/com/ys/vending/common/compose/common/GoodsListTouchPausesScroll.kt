/*
 * Pauses a list's auto-scroll while a finger is down. It is a suspend function over a pointer
 * scope, so it can be handed to a pointer-input block. Each event is checked: a press writes 0
 * into the shared scrollRate state, and a release asks ShopViewModel to resume its scroll timer.
 * This handler never writes scrollRate back; after a release it only calls resumeScrollTimer.
 */
package com.ys.vending.common.compose.common

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.ys.vending.common.viewmodel.ShopViewModel

// Sets the scroll rate to zero on press and resumes the scroll timer on release.
internal class GoodsListTouchPausesScroll(
    scrollRate: MutableFloatState,
    viewModel: ShopViewModel,
) : suspend (AwaitPointerEventScope) -> Unit {
    // AwaitPointerEventScope restricts suspension, so the loop runs as a lambda with that receiver.
    private val handler: suspend AwaitPointerEventScope.() -> Unit = {
        /**
         * The loop never exits on its own; it ends only when the enclosing pointer-input coroutine is
         * cancelled.
         */
        while (true) {
            // Both checks run on every event, and any type other than Press or Release, such as
            // Move, passes through with no effect.
            val event = awaitPointerEvent()
            if (event.type == PointerEventType.Press) {
                // Zeroing the rate pauses auto-scroll while a finger is down.
                scrollRate.floatValue=0f
            }
            // A release does not restore the rate itself; it only calls resumeScrollTimer on the
            // view model.
            if (event.type == PointerEventType.Release) {
                viewModel.resumeScrollTimer()
            }
        }
    }

    /**
     * The given scope becomes the handler's receiver, so this object can stand in for a suspend
     * lambda over a pointer scope.
     */
    override suspend fun invoke(pointerScope: AwaitPointerEventScope) {
        handler.invoke(pointerScope)
    }
}
