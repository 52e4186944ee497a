/*
 * Debounced click that only sets showExportDialog; no export work happens here.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Click handler that opens the export dialog, debounced by [time] ms.
 */
class ReplenishShopCompose2ExportClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val showExportDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * For example, with time 1000 and a previous click at 5000 ms, a click at 5999 is dropped and
     * a click at 6000 passes, since 6000 - 1000 >= 5000.
     */
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // ignore clicks within [time] ms of the previous one
        if (currentTimeMillis - time >= lastClickTimeDelegate.longValue) {
            showExportDialog.value = true
        }
        // Also updated on ignored clicks, so each click restarts the debounce window.
        lastClickTimeDelegate.longValue = currentTimeMillis
    }
}
