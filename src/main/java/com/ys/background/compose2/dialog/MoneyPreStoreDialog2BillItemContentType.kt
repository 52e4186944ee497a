/*
 * Turns a list index into the content type of that bill entry.
 */
package com.ys.background.compose2.dialog

import com.ys.background.compose2.paymode.DenominationCollection

//票据
class MoneyPreStoreDialog2BillItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: MutableList<DenominationCollection>
) : (Int) -> Any? {
    /**
     * The list is read at call time, and an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(
            items[index]
        )
}
