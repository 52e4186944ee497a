/*
 * Debounced click handler: a tap acts only if at least time milliseconds passed since the last
 * recorded tap. Then it either shows onlineTip via YsUITools when the machine is online or turns
 * on batch selection when offline.
 */
package com.ys.background.compose2.replenish2

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.tools.utils.YsUITools

class SlotShowNoClickAction(private val time: Int,
                            private val lastClickTime: MutableLongState,
                            private val viewModel: ReplenishSoltViewModel2,
                            private val context: Context,
                            private val onlineTip: String,
                            private val isBatchSelect: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        val timeMillis = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the previous one
        if (timeMillis - time >= lastClickTime.longValue) {
            if (viewModel.machineOnline.value) {
                YsUITools.showText(context, onlineTip)
            } else
                isBatchSelect.value = true
        }
        // Updated on every tap, ignored ones included; with time 500, last 1000 and a tap at 1300,
        // 800 < 1000 so it is ignored, and last becomes 1300.
        lastClickTime.longValue = timeMillis
    }

}
