/*
 * The span function runs with the grid's LazyGridItemSpanScope as receiver, so it can read values
 * such as maxLineSpan when choosing a span for an item.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Adapts a per-item span function to the index-based span lambda a lazy grid expects, looking each
 * index up in items.
 */
class GridItemSpanAtIndex<T>(
    private val span: LazyGridItemSpanScope.(T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * For example, a span function returning GridItemSpan(maxLineSpan) makes that item fill a
     * whole row.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Index must be within items; an index past the end throws rather than falling back to a
        // default span.
        return span(scope, items[index])
    }
}
