/*
 * Turns a per-item key function into a lookup by index into items.
 */
package com.ys.background.compose.faultdiagnos

// 辅助类 - 按索引取条目的 key
class FaultQuery2ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
