/*
 * Decides whether a tap on a product may go ahead, returning false with user feedback at the first
 * blocking reason: a non-empty status message, the machine-wide lock after consecutive shipping
 * failures, or a slot with status 4 while lock mode is 2. Only when none of these applies does it
 * return true.
 */
@file:JvmName("GoodsAdapterKt")

package com.ys.vending.common.adapter

import android.content.Context
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel

internal fun checkOrderStatus(
    context: Context,
    showMsg: String,
    slotInfo: SlotInfo?
): Boolean {
    // The status message is only logged and spoken, with no toast.
    if (showMsg.isNotEmpty()) {
        YsLog.getInstance().i("ui", "itemClick showMsg $showMsg")
        ShopViewModel.getInstance().speak(showMsg)
        return false
    }

    if (YsDataManager.isConsecutiveShipFailLock) {
        YsLog.getInstance().i("ui", "itemClick isConsecutiveShipFailLock")
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.locked))
        ShopViewModel.getInstance()
            .speak(YsServiceManager.getInstance().getString(R.string.locked))
        return false
    }

    // 4: slot temporarily locked
    if (slotInfo != null && slotInfo.slotStatus == 4 && ShopViewModel.getInstance().lockMode.intValue == 2) {
        YsLog.getInstance().i("ui", "itemClick slotInfo slotStatus is 4")
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.slot_temp_lock))
        return false
    }
    return true
}
