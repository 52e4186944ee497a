/*
 * Debounced click for a whole floor: a click that passes the window makes all of layerList the
 * view model's selection and opens the test confirm dialog.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.runtime.MutableLongState

import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishShipTestViewModel

// 防抖点击：距上次点击不足 time 毫秒时忽略
class ReplenishShipTestCompose2FloorTestClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val viewModel: ReplenishShipTestViewModel,
    private val layerList: List<ShipTestBean>
) : () -> Unit {

    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Measures the gap from the last click, whether or not that click ran. For example, with
        // time 1000, a click at 1500 ms after one at 1000 ms is ignored.
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            // The full floor replaces any earlier selection. It is written before the dialog flag,
            // so the dialog sees the whole floor.
            viewModel._slotSelectData.value = layerList
            viewModel.showTestConfirmDialog.value = true
        }
        // Updated on ignored clicks too, so repeated taps keep extending the quiet period.
        lastClickTime.longValue = currentTimeMillis
    }
}
