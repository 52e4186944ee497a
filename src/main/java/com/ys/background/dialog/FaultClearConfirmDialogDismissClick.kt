/*
 * A debounced dismiss handler. It compares the system clock with a MutableLongState timestamp
 * owned by the caller and calls onDismissRequest only when at least `time` ms have passed since
 * the last tap.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

/**
 * lastClickTime comes from the caller, so handlers that share one state also debounce each other.
 */
class FaultClearConfirmDialogDismissClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val onDismissRequest: () -> Unit
) : () -> Unit {

    // Ignores clicks that come within `time` milliseconds of the previous one.
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time=500 and a last click at 1000, a click at 1400 is dropped and one at 1500
        // passes.
        if (currentTime - time >= lastClickTime.longValue) {
            onDismissRequest()
        }
        // This is stored even for ignored clicks, so tapping steadily faster than `time` ms never
        // dismisses.
        lastClickTime.longValue = currentTime
    }
}
