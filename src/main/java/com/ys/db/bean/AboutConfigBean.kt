/*
 * A row pairing an id with a title and its details text.
 */
package com.ys.db.bean

data class AboutConfigBean(
    var id: Int,
    var title: String,
    var details: String

)
