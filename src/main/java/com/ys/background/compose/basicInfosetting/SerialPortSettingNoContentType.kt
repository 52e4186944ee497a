/*
 * A singleton that can serve as a lazy list's contentType function and treats all items alike.
 */
package com.ys.background.compose.basicInfosetting

// Default content type for list items: none.
object SerialPortSettingNoContentType : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
