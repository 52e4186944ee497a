/*
 * Turns a list index into a lazy-grid span by passing the grid's span scope and that coin entry to
 * span.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ys.background.compose2.paymode.DenominationCollection

//硬币
class MoneyPreStoreDialog2CoinItemSpan(
    private val span: (LazyGridItemSpanScope, item: Any?) -> GridItemSpan,
    private val items: MutableList<DenominationCollection>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope passes through unchanged, so span can still read maxLineSpan from it.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span.invoke(
        scope,
        items[index]
    )
}
