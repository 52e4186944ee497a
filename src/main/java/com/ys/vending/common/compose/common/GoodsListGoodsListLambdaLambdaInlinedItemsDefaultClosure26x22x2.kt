package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

class GoodsListGoodsListLambdaLambdaInlinedItemsDefaultClosure26x22x2(
    private val key: (SlotInfo) -> Any,
    private val items: List<SlotInfo>,
): Function1<Int, Any>{
    /**
     * The index must be within items; an out-of-range index throws instead of returning a key.
     */
    override fun invoke(p1: Int): Any  = key(items[p1])
}
