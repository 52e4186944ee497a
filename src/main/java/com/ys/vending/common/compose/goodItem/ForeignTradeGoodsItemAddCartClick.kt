/*
 * Add-to-cart callback for a goods item, written as a function object so it can be passed wherever
 * a () -> Unit is expected. Each call asks ShopViewModel.checkOrderStatus about the slot, using
 * the current message text. Only when the slot is accepted does it log the goods name and forward
 * the slot and commodity to addCarClick; either of them may be null.
 */
package com.ys.vending.common.compose.goodItem

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.vending.common.viewmodel.ShopViewModel

internal class ForeignTradeGoodsItemAddCartClick(
    private val addCarClick: (SlotInfo?, CommoditySlots?) -> Unit,
    private val slotInfo: SlotInfo?,
    private val commodity: CommoditySlots?,
    private val viewModel: ShopViewModel,
    private val context: Context,
    private val showMsg: MutableState<String>,
    private val goodsName: MutableState<String?>
) : () -> Unit {
    /**
     * Add-to-cart handler. It has no click throttling, unlike the item tap handler, and only
     * passes through checkOrderStatus.
     */
    override fun invoke() {
        // When checkOrderStatus returns false, nothing is logged and addCarClick is not called.
        if (viewModel.checkOrderStatus(context, showMsg.value, slotInfo)) {
            YsLog.getInstance().i("ui", "addCarClick ${goodsName.value}")
            addCarClick(slotInfo, commodity)
        }
    }
}
