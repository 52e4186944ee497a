/*
 * Adapts an item-based key lambda so the grid can ask for each cell's key by its index.
 */
package com.ys.background.compose.paymode

/**
 * Turns an index into the key of the item at that index. The index must lie within items.
 */
public class CoinTypeGridDialogItemKey(private val key:Function1<Any,Any>, private val items:List<Any>) : Function1<Int,Any> {
	override fun invoke(index:Int) = key(items[index])
}
