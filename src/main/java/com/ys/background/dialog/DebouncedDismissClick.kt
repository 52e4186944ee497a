/*
 * Invokes onDismiss only when at least time milliseconds have passed since the previous call,
 * tracking that call in shared Compose long state.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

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
        // With time 500 and last 1000, a call at 1400 is skipped.
        if (currentTime - time >= lastClickTime.longValue) {
            onDismiss()
        }
        // Updated even on skipped calls, so steady rapid taps keep postponing dismissal.
        lastClickTime.longValue = currentTime
    }
}
