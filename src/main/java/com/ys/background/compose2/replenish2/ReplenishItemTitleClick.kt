/*
 * Debounces taps on the replenish title. An accepted tap shows onlineTip while the view model
 * reports the machine online, and otherwise turns batch selection on.
 */
package com.ys.background.compose2.replenish2

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.tools.utils.YsUITools

class ReplenishItemTitleClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val viewModel: ReplenishInventoryViewModel2,
    private val context: Context,
    private val onlineTip: String,
    private val isBatchSelect: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within `time` ms
        if (currentTime - time >= lastClickTime.longValue) {
            if (viewModel.machineOnline.value) {
                YsUITools.showText(context, onlineTip)
            } else {
                isBatchSelect.value = true
            }

        }
        // This runs for ignored taps too, so steady tapping keeps getting ignored. With time = 500
        // and a last click at 1000, a tap at 1300 is dropped and moves the mark to 1300, and a tap
        // at 1900 then passes.
        lastClickTime.longValue = currentTime
    }
}
