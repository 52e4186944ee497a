/*
 * A content-type function for CommoditySlots grids that always gives null, so every cell counts as
 * one type.
 */
package com.ys.vending.common.compose.common

import com.ys.db.model.CommoditySlots

/**
 * Returns null for every entry, so all CommoditySlots share a single content type.
 */
object GoodsListCommodityNullContentType: Function1<CommoditySlots, Void?>{
    override fun invoke(commodity: CommoditySlots): Void? = null
}
