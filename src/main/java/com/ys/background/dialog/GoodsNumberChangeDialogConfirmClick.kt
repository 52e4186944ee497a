/*
 * A debounced confirm for a number dialog. It reads the text in stockNumber at tap time, converts
 * it with ConvertUtils.stringConvertNumber and passes the Int to onConfirm.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.tools.utils.ConvertUtils

/**
 * stockNumber is read when the tap happens, so the value sent is whatever the field holds at that
 * moment, not at construction.
 */
class GoodsNumberChangeDialogConfirmClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val stockNumber: MutableState<String>,
    private val onConfirm: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // The timestamp is saved even when the click is ignored, so a burst of rapid taps keeps
        // pushing the window forward. For example, with time = 500, taps at 0, 300 and 700 ms fire
        // only at 0.
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the previous one
        if (currentTimeMillis - time >= lastClickTimeDelegate.longValue &&
            stockNumber.value.isNotEmpty()
        ) {
            // An empty field never reaches onConfirm, but the tap still counts towards the
            // debounce.
            onConfirm(ConvertUtils.stringConvertNumber(stockNumber.value))
        }
        // This write comes after the check, so the comparison above always uses the previous tap's
        // time rather than the current one.
        lastClickTimeDelegate.longValue = currentTimeMillis
    }
}
