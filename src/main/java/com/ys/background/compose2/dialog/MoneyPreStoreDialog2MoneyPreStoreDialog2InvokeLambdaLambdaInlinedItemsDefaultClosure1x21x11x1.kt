package com.ys.background.compose2.dialog

//票据
object MoneyPreStoreDialog2MoneyPreStoreDialog2InvokeLambdaLambdaInlinedItemsDefaultClosure1x21x11x1 : (Any?) -> Nothing? {
    /**
     * Default content type for the bill grid: every item gets null, so all cells share one content
     * type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
