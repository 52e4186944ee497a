/*
 * Lets a lazy grid ask for a content type by index: it looks up the CommoditySlots at that
 * position and passes it to the wrapped contentType function.
 */
package com.ys.vending.common.compose.common

import com.ys.db.model.CommoditySlots

class GoodsListCommodityItemContentType(
    private val contentType: (CommoditySlots) -> Any?,
    private val items: List<CommoditySlots>
) : Function1<Int, Any?> {
    /**
     * Looks up content type by position; the list must match the grid's item count.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
