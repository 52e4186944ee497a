/*
 * Wraps a span lambda that takes an item into the form that takes an index, reading items only
 * when the grid asks for a span.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Changes the per-item span lambda into the index-based form the grid calls. It looks the item up
 * by index, so items must stay in step with the grid's count.
 */
public class CoinTypeGridDialogItemSpan(private val span:Function2<LazyGridItemSpanScope,Any,
	GridItemSpan>, private val items:List<Any>) : Function2<LazyGridItemSpanScope,Int,GridItemSpan> {
	/**
	 * An index past the end of items makes List.get throw, so no default span is ever returned.
	 */
	override fun invoke(scope:LazyGridItemSpanScope, index:Int) = span(scope, items[index])
}
