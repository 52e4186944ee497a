/*
 * Draws one row of a lazy list of failed slots. The row at index is passed to ShipResultItem with
 * a label that joins the fault text and that slot's errCode, for example "<fault>:12".
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.bean.SlotShipStatus

/**
 * 出货失败的商品列表
 */
internal class ShopResultDialogFailItem(private val failList: List<SlotShipStatus>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within failList, or the lookup throws IndexOutOfBoundsException.
        ShipResultItem(
            failList[index], "${YsServiceManager.getInstance().getString(R.string.slot_status_fault)}:${failList[index].errCode}"
        )
    }
}
