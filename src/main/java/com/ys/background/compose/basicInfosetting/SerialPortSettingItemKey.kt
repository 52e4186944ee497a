/*
 * Looks up the item at an index and returns the caller's key for it, so a row keeps its state when
 * items move.
 */
package com.ys.background.compose.basicInfosetting

// Maps a list index to the key of the item at that index.
class SerialPortSettingItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must be within items, or items[index] throws; keys should be unique across the list.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
