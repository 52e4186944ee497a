/*
 * A child menu entry, as held in MenuParentBean.subMenuList, with just a title and an id.
 */
package com.ys.db.bean

data class MenuSubBean(
    var title: String,
    var id: Int

)
