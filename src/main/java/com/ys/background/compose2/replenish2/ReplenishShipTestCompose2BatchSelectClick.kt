/*
 * Click handler that turns isBatchSelect on, with a debounce of time milliseconds. lastClickTime
 * is state owned by the caller, so the debounce window carries over when this handler is rebuilt.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class ReplenishShipTestCompose2BatchSelectClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val isBatchSelect: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // A click counts only if at least time ms have passed since the last one. With time 500
        // and last 1000, a click at 1400 is ignored.
        if (currentClickTime - time >= lastClickTime.longValue) {
            // This handler only sets true; it never turns batch mode off.
            isBatchSelect.value = true
        }
        // This runs even for ignored clicks, so rapid tapping keeps pushing the window forward.
        lastClickTime.longValue = currentClickTime
    }

}
