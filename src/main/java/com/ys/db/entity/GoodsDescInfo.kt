package com.ys.db.entity

/**
 * 详情图文列表：标题+文字内容
 * 其中标题不显示；里面的文字以段落显示
 */
data class GoodsDescInfo(
    var title: String? = null,
    var info: String? = null,
)
