/*
 * Draws one row of a lazy list of slots that shipped successfully. It passes the row at index to
 * ShipResultItem with an empty label, because there is no error code to show.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ys.vending.common.bean.SlotShipStatus

/**
 * 出货成功的商品列表
 */
internal class ShopResultDialogSuccessItem(private val successList: List<SlotShipStatus>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        ShipResultItem(
            successList[index], ""
        )
    }
}
