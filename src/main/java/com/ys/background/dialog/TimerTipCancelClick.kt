package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

/**
 * Handlers given the same lastClickTime debounce one another, so a click on one blocks the others.
 */
class TimerTipCancelClick(
    private  val time: Int,
    private val lastClickTime:MutableLongState,
    private  val onCancel: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Runs the action only if at least `time` ms passed since the previous click
        val tmp = System.currentTimeMillis()
        if(tmp-time>=lastClickTime.longValue){
            onCancel.invoke()
        }
        lastClickTime.longValue = tmp
    }
}
