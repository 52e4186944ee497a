/*
 * Gives a lazy grid a content type per index by resolving the SlotInfo at that position and
 * passing it to contentType.
 */
package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

class GoodsListSlotItemContentType(
    private val contentType: (SlotInfo) -> Any?,
    private val items: List<SlotInfo>
) : Function1<Int, Any?> {
    /**
     * Resolves the content type by position; items must not shrink between measure and this
     * lookup.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
