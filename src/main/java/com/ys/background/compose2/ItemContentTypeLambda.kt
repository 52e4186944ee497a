/*
 * Supplies a lazy-list content type that is null for every index.
 */
package com.ys.background.compose2

class ItemContentTypeLambda(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
