/*
 * Watches pointer events in the AwaitPointerEventScope it is invoked with and calls
 * resumeAdStandbyTimer on the view model at every press. Events are never consumed, so other
 * handlers still receive them.
 */
package com.ys.vending.screen

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

import com.ys.vending.common.viewmodel.ShopViewModel

internal class ForeignTradeShoppingScreenPressListener(
    viewModel: ShopViewModel,
) : suspend (AwaitPointerEventScope) -> Unit {
    // AwaitPointerEventScope restricts suspension, so the loop runs as a lambda with that receiver.
    private val handler: suspend AwaitPointerEventScope.() -> Unit = {
        /**
         * Loops for as long as the pointer input coroutine is active; it exits only by cancellation
         * when the modifier leaves composition.
         */
        while (true) {
            val event = awaitPointerEvent()
            // 识别手指按下（PointerEventType.Press 对应 onMotionEvent 的 DOWN 事件）
            if (event.type == PointerEventType.Press) {
                // 触发你的“重置待机倒计时”逻辑
                viewModel.resumeAdStandbyTimer()
            }
        }
    }

    /**
     * This delegates to handler with scope as its receiver, so the object can be passed wherever a
     * suspend function of that scope is expected.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        handler.invoke(scope)
    }
}
