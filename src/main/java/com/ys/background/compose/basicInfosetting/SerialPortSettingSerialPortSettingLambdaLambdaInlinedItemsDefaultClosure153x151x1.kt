package com.ys.background.compose.basicInfosetting

// Default content type for list items: none.
object SerialPortSettingSerialPortSettingLambdaLambdaInlinedItemsDefaultClosure153x151x1 : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
