package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

class TimerTipConfirmClick(
    private  val time: Int,
    private val lastClickTime:MutableLongState,
    private  val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Runs the action only if at least `time` ms passed since the previous click
        val tmp = System.currentTimeMillis()
        if(tmp-time>=lastClickTime.longValue){
            onConfirm.invoke()
        }
        // Recorded even for skipped clicks, so tapping steadily faster than `time` never fires
        // again.
        lastClickTime.longValue = tmp
    }
}
