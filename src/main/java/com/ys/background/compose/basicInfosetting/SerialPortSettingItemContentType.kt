/*
 * Passes the item at each index to the caller's content type function, so rows of the same type
 * can reuse one another's layouts.
 */
package com.ys.background.compose.basicInfosetting

// Maps a list index to the content type of the item at that index.
class SerialPortSettingItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Index must be within items; a null result leaves the item without a content type.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
