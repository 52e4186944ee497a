/*
 * A content-type function for SlotInfo grids that always returns null, giving all slots one type.
 */
package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

/**
 * Returns null for every slot, so any caller using this as contentType gets one shared content
 * type.
 */
object GoodsListSlotNullContentType: Function1<SlotInfo, Void?>{
    override fun invoke(slot: SlotInfo): Void? = null
}
