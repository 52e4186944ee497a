/*
 * Returning null for every index puts all image cells in one content type, so the lazy list may
 * reuse any cell's composition for another.
 */
package com.ys.background.compose2.dialog

// itemsIndexed 的默认 contentType：仍按下标取元素，但始终返回 null
class AddGoodsDialogImageListContentType(
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Reading items[index] still throws for an index out of range, even though the result is
     * always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
