package com.ys.controller.common

/**
 * 交互数据结构
 */
data class YsResult(
    var code: Int = -1,
    var msg: String = "",
    var dataMap: MutableMap<String, Any?>? = null
)
