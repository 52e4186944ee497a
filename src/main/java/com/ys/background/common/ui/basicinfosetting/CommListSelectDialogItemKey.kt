/*
 * Builds each lazy-list row key from its index and text; the keys must be unique across the list,
 * as lazy lists require.
 */
package com.ys.background.common.ui.basicinfosetting

/**
 * Adapts a per-item key function taking the index and the item text into the index-only form a
 * lazy list asks for.
 */
class CommListSelectDialogItemKey(
    private val key: (index: Int, String) -> Any,
    private val items: List<String>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
