package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

import com.ys.compose.base.composeClickLastTime
import com.ys.compose.base.setComposeClickLastTime

/***
 * 防抖处理
 */
internal class DebouncedDismissClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Dismiss runs only when at least time ms have passed since the last recorded click.
        if (currentTime - time >= composeClickLastTime(lastClickTime)) {
            onDismiss()
        }
        // This runs on every call, so a suppressed click also restarts the wait.
        setComposeClickLastTime(lastClickTime, currentTime)
    }
}
