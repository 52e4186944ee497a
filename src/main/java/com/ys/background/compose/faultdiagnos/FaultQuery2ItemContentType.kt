/*
 * Turns a per-item contentType function into a lookup by index into items.
 */
package com.ys.background.compose.faultdiagnos

// 辅助类 - 按索引取条目的 contentType
class FaultQuery2ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
