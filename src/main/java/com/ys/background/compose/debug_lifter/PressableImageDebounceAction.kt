/*
 * Press handler that marks an image as pressed while it is held and, on release, sends the click
 * through the shared debounced handler.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 处理 Image 按下状态与点击防抖逻辑
 */
internal class PressableImageDebounceAction(
    private val debouncedClicker: DebouncedClickHandler,
    private val isPressed: MutableState<Boolean>
) : (suspend (PressGestureScope, Offset) -> Unit) {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        isPressed.value = true
        // awaitRelease throws when the press is cancelled, so the click is skipped, and finally
        // clears the pressed flag in every case.
        try {
            // 等待释放
            scope.awaitRelease()
            // 处理点击
            debouncedClicker.handleClick()
        } catch (e: Exception) {
            // 取消时不触发点击
        } finally {
            isPressed.value = false
        }
    }
}
