/*
 * Spring slot counterpart of the belt click handler. It uses the same timestamp debounce, then
 * sets the shared dialog code to 1 when both spring slot strings are non-empty.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class DebugMachineCompose2SpringSlotChangeClick(
    private val time: Int,
    val lastClickTime: MutableLongState,
    val startSpringSlot: MutableState<String>,
    val endSpringSlot: MutableState<String>,
    val showTipChangeDialog: MutableIntState

): () -> Unit {
    override fun invoke() {
        val clickTime = System.currentTimeMillis()
        // 防抖：距上次点击不足 time 毫秒时忽略
        if (clickTime - time < lastClickTime.longValue) {
            // The stamp is overwritten here too, so a burst of quick taps keeps extending the
            // quiet period.
            lastClickTime.longValue = clickTime
        } else {
            lastClickTime.longValue = clickTime
            // The dialog code is set to 1 only when both spring slots are filled; otherwise the
            // click does nothing.
            if (startSpringSlot.value.isNotEmpty() && endSpringSlot.value.isNotEmpty()) {
                showTipChangeDialog.intValue = 1
            }
        }
    }
}
