/*
 * Wraps an item-based span function for a SlotInfo grid so the grid can call it with an index. It
 * must share its list with the grid, otherwise the span is computed for a different slot than the
 * one being laid out.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ys.db.entity.SlotInfo

class GoodsListSlotItemSpan(
    private val span: (LazyGridItemSpanScope, SlotInfo) -> GridItemSpan,
    private val items: List<SlotInfo>,
): Function2<LazyGridItemSpanScope, Int, GridItemSpan>{
    /**
     * Maps a grid index to its SlotInfo so the span lambda sees the item, not the position.
     */
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
       // Throws IndexOutOfBoundsException if the index exceeds items.
       return  span.invoke(spanScope, items[index])
    }
}
