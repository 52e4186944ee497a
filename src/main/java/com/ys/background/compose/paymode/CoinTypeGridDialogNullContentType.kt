/*
 * Constant content-type lambda that ignores its argument and answers null for every item.
 */
package com.ys.background.compose.paymode

/**
 * Gives every item the same null content type, so the grid treats all cells as one kind.
 */
public object CoinTypeGridDialogNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
