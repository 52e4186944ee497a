/*
 * Adapts an item-based contentType lambda into the index-based lookup a lazy grid calls for each
 * cell.
 */
package com.ys.background.compose.paymode

/**
 * Index-based form of the contentType lambda. The index must lie within items.
 */
public class CoinTypeGridDialogItemContentType(private val contentType:Function1<Any,Any?>, private val
	items:List<Any>) : Function1<Int,Any?> {
	override fun invoke(index:Int) = contentType(items[index])
}
