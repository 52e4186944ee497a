/*
 * Debounced click handler for the belt slot change. It compares each click with the timestamp
 * stored in the caller's MutableLongState. Outside the debounce window, it sets the shared dialog
 * code to 2 when both belt slot strings hold text.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class DebugMachineCompose2BeltSlotChangeClick(
    private val time: Int,
    val lastClickTime: MutableLongState,
    val startBeltSlot: MutableState<String>,
    val endBeltSlot: MutableState<String>,
    val showTipChangeDialog: MutableIntState

): () -> Unit {
    override fun invoke() {
        // Example with time 500: a click at 1300 after one at 1000 gives 800, which is below 1000,
        // so it is ignored. A click at 1600 gives 1100 and passes.
        val clickTime = System.currentTimeMillis()
        // 防抖：距上次点击不足 time 毫秒时忽略
        if (clickTime - time < lastClickTime.longValue) {
            // The stamp is refreshed even for an ignored click, so repeated taps within time ms of
            // each other keep being ignored.
            lastClickTime.longValue = clickTime
        } else {
            lastClickTime.longValue = clickTime
            // Code 2 marks the belt dialog; it is set only when both belt slots are non-empty.
            if (startBeltSlot.value.isNotEmpty() && endBeltSlot.value.isNotEmpty()) {
                showTipChangeDialog.intValue = 2
            }
        }
    }
}
