/*
 * Content-type function that ignores its argument and gives every coin null.
 */
package com.ys.background.compose2.dialog

//硬币
object MoneyPreStoreDialog2CoinNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
