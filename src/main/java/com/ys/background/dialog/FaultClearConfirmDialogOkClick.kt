/*
 * A debounced OK handler. It gates taps with the shared lastClickTime stamp and forwards the
 * current isResetSlot flag to onOkClick.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class FaultClearConfirmDialogOkClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onOkClick: (Boolean) -> Unit,
    private val isResetSlot: MutableState<Boolean>,
) : () -> Unit {

    // Ignores clicks that come within `time` milliseconds of the previous one.
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // For example, with time = 500 and a previous click at 2000, a click at 2499 is dropped
        // and one at 2500 passes, because 2500 - 500 equals 2000.
        if (currentTime - time >= lastClickTime.longValue) {
            // isResetSlot is read at click time, so the latest toggle is passed, not the one from
            // when this was built.
            onOkClick(isResetSlot.value)
        }
        // This is stored even when the click is ignored, so each rapid tap restarts the `time`
        // window.
        lastClickTime.longValue = currentTime
    }
}
