/*
 * Wraps a cancel lambda in a class that implements the function type () -> Unit.
 */
package com.ys.vending.common.compose.dialog

/**
 * 取消回调
 */
class KeyBoardCancel(private val cancel: () -> Unit) : () -> Unit {
    /**
     * Forwards to the wrapped cancel callback and adds no behaviour of its own.
     */
    override fun invoke() {
        cancel.invoke()
    }
}
