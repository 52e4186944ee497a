/*
 * A parent menu entry: title, id, idRes and its child MenuSubBean list.
 */
package com.ys.db.bean

data class MenuParentBean(
    var title: String,
    var id: Int,
    var idRes: Int,
    var subMenuList: List<MenuSubBean>

)
