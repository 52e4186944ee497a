/*
 * Adapts a key function of index and item into an index-only lambda by looking up items[index].
 */
package com.ys.background.compose2.dialog

class ItemsIndexedKeyLambda(
    private val key: (Int, ImageData) -> Any,
    private val items: List<ImageData>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
