/*
 * Turns a grid index into an item key by handing the CommoditySlots at that index to the key
 * function, so keys follow items, not positions.
 */
package com.ys.vending.common.compose.common

import com.ys.db.model.CommoditySlots

class GoodsListCommodityItemKey(
    private val key: (CommoditySlots) -> Any,
    private val items: List<CommoditySlots>,
): Function1<Int, Any>{
    /**
     * The key comes from the entry at this position; an index past the list end throws.
     */
    override fun invoke(index: Int): Any  = key(items[index])
}
