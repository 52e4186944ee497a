/*
 * Adapts an item-based content type provider to the index-based lambda a lazy list calls, looking
 * each index up in items first.
 */
package com.ys.background.compose2

/**
 * Maps a list index to its item's content type; index must be within items.
 */
class FunctionMenuList2ItemContentType(
    private val itemContentTypeProvider: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContentTypeProvider
        .invoke(items[index])
}
