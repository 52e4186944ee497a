/*
 * Pointer handler for the close control of a goods-detail title. It reads events one at a time and
 * ignores them while isCloseEnable is false. On the first press with every pointer down, it calls
 * dismiss(false) and stops. isCloseEnable is read for each event, so closing can be enabled while
 * the loop is already waiting.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

/**
 * 处理关闭点击事件
 * @param dismiss 关闭回调
 * @param isCloseEnable 控制是否启用关闭功能的条件
 */
internal class GoodsDetailTitleCloseOnPress(
    private val dismiss: (Boolean) -> Unit,
    private val isCloseEnable: MutableState<Boolean>
) : suspend (AwaitPointerEventScope) -> Unit {
    // AwaitPointerEventScope restricts suspension, so the loop runs as a lambda with that receiver.
    private val handler: suspend AwaitPointerEventScope.() -> Unit = handler@{
        // Loops until a qualifying press closes the panel; events arriving while isCloseEnable is
        // false are read and dropped.
        while (true) {
            val event = awaitPointerEvent()

            // 检查是否启用了关闭功能
            if (isCloseEnable.value) {

                if (event.type == PointerEventType.Press) {
                    val changes = event.changes

                    // 检查是否所有触摸点都处于按下状态
                    val allPressed = changes.all { it.pressed }

                    // Closes only when every pointer in the press event is down; dismiss gets
                    // false, and returning ends this gesture handler.
                    if (allPressed) {
                        // 启用了关闭功能，且所有触摸点都按下时触发关闭
                        dismiss(false)
                        return@handler
                    }
                }
            }
        }
    }

    /**
     * Runs the stored handler with the given scope as its receiver. After a close returns from the
     * handler, further events are handled only if the caller starts this block again.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        handler.invoke(scope)
    }
}
