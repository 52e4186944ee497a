package com.ys.background.compose.faultdiagnos

object FaultQueryFaultQueryLambdaLambdaInlinedItemsDefaultClosure11x4x1 : (Any?) -> Any? {
     /**
      * Returns null for every item, so every item gets the same null result.
      */
     override fun invoke(item: Any?): Any? = null
}
