/*
 * Index-to-key adapter for a SlotInfo grid: the key comes from the item, so it stays stable when
 * items move.
 */
package com.ys.vending.common.compose.common

import com.ys.db.entity.SlotInfo

class GoodsListSlotItemKey(
    private val key: (SlotInfo) -> Any,
    private val items: List<SlotInfo>,
): Function1<Int, Any>{
    /**
     * The index must be within items; an out-of-range index throws instead of returning a key.
     */
    override fun invoke(index: Int): Any  = key(items[index])
}
