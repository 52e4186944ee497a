package com.ys.background.compose2.dialog

/**
 * One goods image of the add/edit goods dialogs. A product's image list is kept in its extField
 * as a JSON array of these (written and read with Gson), the first one being the main image.
 */
data class ImageData(
    val url: String
)
