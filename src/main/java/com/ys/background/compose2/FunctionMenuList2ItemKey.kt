/*
 * Adapts an item-based key provider to an index-based key lambda by reading items at each index.
 */
package com.ys.background.compose2

/**
 * Maps a list index to the key produced for that item; index must be within items.
 */
class FunctionMenuList2ItemKey(
    private val itemKeyProvider: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        itemKeyProvider.invoke(items[index])
}
