/*
 * A debounced handler that switches isShowTime on. invoke delegates to onClick, and nothing in
 * this class ever sets the flag back to false.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class HistorySyncRecordDialogShowTimeClick(
    private val time: Int,
    private val lastClickTime: MutableLongState, private val isShowTime: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        val time2 = System.currentTimeMillis()
        // The first tap passes because the stamp starts at 0 and the current time is far beyond
        // `time`.
        if (time2 - time >= lastClickTime.longValue) {
            // A tap after the window only writes true again, which changes nothing while the flag
            // is already true.
            isShowTime.value = true
        }
        // Every tap moves the stamp, so taps closer together than `time` ms never set isShowTime.
        lastClickTime.longValue = time2
    }
}
