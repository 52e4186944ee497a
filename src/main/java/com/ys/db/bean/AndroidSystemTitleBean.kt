/*
 * A titled entry with an id and a nullable help flag that defaults to false.
 */
package com.ys.db.bean

data class AndroidSystemTitleBean(
    var title: String,
    var id: Int,
    var isShowHelp: Boolean? = false
)
