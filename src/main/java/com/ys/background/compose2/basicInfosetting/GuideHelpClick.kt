/*
 * Opens the guide help dialog on invocation, unless the previous invocation was under time
 * milliseconds ago.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class GuideHelpClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val showGuideHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - time >= lastClickTime.longValue)
            showGuideHelpDialog.value = true
        
        // Recorded even when suppressed, so steady rapid taps never reopen it.
        lastClickTime.longValue = nowTime.toLong()
    }
}
