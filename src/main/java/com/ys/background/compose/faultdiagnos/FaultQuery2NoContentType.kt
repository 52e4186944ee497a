/*
 * Gives null as the contentType for any item, whatever the item is.
 */
package com.ys.background.compose.faultdiagnos

// 辅助对象 - null contentType
object FaultQuery2NoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
