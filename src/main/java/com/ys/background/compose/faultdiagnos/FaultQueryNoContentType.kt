/*
 * A shared singleton for a fault list that does not need to tell item types apart.
 */
package com.ys.background.compose.faultdiagnos

object FaultQueryNoContentType : (Any?) -> Any? {
     /**
      * Returns null for every item, so every item gets the same null result.
      */
     override fun invoke(item: Any?): Any? = null
}
