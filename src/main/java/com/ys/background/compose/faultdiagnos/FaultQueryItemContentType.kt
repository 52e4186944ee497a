/*
 * Maps an index in the fault list to its item's content type, so a lazy list that asks by index
 * can use a per-item content type function.
 */
package com.ys.background.compose.faultdiagnos

import com.ys.background.compose.basicInfosetting.model.FaultInfo

/**
 * Both fields are internal, so other code in the module can read the wrapped function and list.
 */
class FaultQueryItemContentType(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<FaultInfo>
) : (Int) -> Any? {
     /**
      * Content type of the item at a position, same bounds as the key lookup; a null result means
      * no content type.
      */
     override fun invoke(index: Int): Any? = contentType(items[index])
}
