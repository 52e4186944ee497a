/*
 * Turns a list index into the key of that bill entry.
 */
package com.ys.background.compose2.dialog

import com.ys.background.compose2.paymode.DenominationCollection

//票据
class MoneyPreStoreDialog2BillItemKey(
    private val key: (item: Any?) -> Any,
    private val items: MutableList<DenominationCollection>
) : (Int) -> Any {
    /**
     * An out-of-range index throws IndexOutOfBoundsException from the list lookup.
     */
    override fun invoke(index: Int): Any =
        key.invoke(
            items[index]
        )
}
