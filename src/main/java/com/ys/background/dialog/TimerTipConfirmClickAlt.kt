package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

class TimerTipConfirmClickAlt(
    private  val time: Int,
    private val lastClickTime:MutableLongState,
    private  val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Runs the action only if at least `time` ms passed since the previous click
        val tmp = System.currentTimeMillis()
        // If lastClickTime starts at 0, the first click always passes, since current time far
        // exceeds `time`.
        if(tmp-time>=lastClickTime.longValue){
            onConfirm.invoke()
        }
        lastClickTime.longValue = tmp
    }
}
