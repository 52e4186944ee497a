/*
 * Throttled tap handler for a goods item. Each call checks the current time against the
 * caller-owned lastClickTime state. If that check passes, the same checkOrderStatus gate as
 * add-to-cart runs before the handler logs and calls itemClick. Every handler built with the same
 * MutableLongState shares one timing window.
 */
package com.ys.vending.common.compose.goodItem

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.vending.common.viewmodel.ShopViewModel

class ForeignTradeGoodsItemClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val itemClick: (SlotInfo?, CommoditySlots?) -> Unit,
    private val slotInfo: SlotInfo?,
    private val commodity: CommoditySlots?,
    private val viewModel: ShopViewModel,
    private val context: Context,
    private val showMsg: MutableState<String>,
    private val goodsName: MutableState<String?>
) : () -> Unit {
    /**
     * Throttled tap handler for a goods item. itemClick runs only when the time check passes and
     * checkOrderStatus accepts the slot.
     */
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // The test subtracts time from the current time and compares the result with the stored
        // click time. For example, with time 500 and lastClickTime 1000, a current time of 1400
        // gives 900 and is rejected, while 1500 gives 1000 and passes.
        if (currentTime - time >= lastClickTime.longValue) {
            if (viewModel.checkOrderStatus(context, showMsg.value, slotInfo)) {
                // The log is written only for accepted clicks, so rejected taps leave no
                // "itemClick" entry.
                YsLog.getInstance().i("ui", "itemClick ${goodsName.value}")
                itemClick(slotInfo, commodity)
            }
        }
        // This runs after the check on every call, whether or not the click was accepted.
        lastClickTime.longValue = currentTime
    }
}
