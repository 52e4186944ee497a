/*
 * Adapts a span function that works on CommoditySlots into the index-based form a lazy grid's span
 * parameter expects. The items list must be the same list the grid was given, so that index n here
 * and in the grid refer to the same entry.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ys.db.model.CommoditySlots

class GoodsListCommodityItemSpan(
    private val span: (LazyGridItemSpanScope, CommoditySlots) -> GridItemSpan,
    private val items: List<CommoditySlots>,
): Function2<LazyGridItemSpanScope, Int, GridItemSpan>{
    /**
     * Translates the grid index into its CommoditySlots entry before asking the span lambda for a
     * width.
     */
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
       return  span.invoke(spanScope, items[index])
    }
}
