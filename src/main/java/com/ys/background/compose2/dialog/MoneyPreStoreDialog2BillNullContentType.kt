/*
 * Content-type function that ignores its argument and gives every bill null.
 */
package com.ys.background.compose2.dialog

//票据
object MoneyPreStoreDialog2BillNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
