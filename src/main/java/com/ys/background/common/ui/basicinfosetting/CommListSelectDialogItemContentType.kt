/*
 * Supplies the lazy list's content type for each index and gives every select dialog row the same
 * null type.
 */
package com.ys.background.common.ui.basicinfosetting

class CommListSelectDialogItemContentType(private val items: List<String>) :
    (Int) -> Any? {
    /**
     * Indexing still throws for an index outside the list, and every item shares the same null
     * content type.
     */
    override fun invoke(index: Int): Any? {
        // every item shares the same null content type
        items[index]
        return null
    }
}
