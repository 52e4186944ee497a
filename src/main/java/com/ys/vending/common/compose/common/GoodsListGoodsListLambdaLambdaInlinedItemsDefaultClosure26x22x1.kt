package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

/**
 * Returns null for every slot, so any caller using this as contentType gets one shared content
 * type.
 */
object GoodsListGoodsListLambdaLambdaInlinedItemsDefaultClosure26x22x1: Function1<SlotInfo, Void?>{
    override fun invoke(p1: SlotInfo): Void? = null
}
