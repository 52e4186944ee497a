package com.ys.background.compose2.dialog

//硬币
object MoneyPreStoreDialog2MoneyPreStoreDialog2InvokeLambdaLambdaInlinedItemsDefaultClosure1x21x16x1 : (Any?) -> Nothing? {
    /**
     * Default content type for the coin grid: every item gets null, so all cells share one content
     * type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
