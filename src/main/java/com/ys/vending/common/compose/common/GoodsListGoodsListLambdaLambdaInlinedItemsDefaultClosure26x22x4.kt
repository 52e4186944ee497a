package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

class GoodsListGoodsListLambdaLambdaInlinedItemsDefaultClosure26x22x4(
    private val contentType: (SlotInfo) -> Any?,
    private val items: List<SlotInfo>
) : Function1<Int, Any?> {
    /**
     * Resolves the content type by position; items must not shrink between measure and this
     * lookup.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
