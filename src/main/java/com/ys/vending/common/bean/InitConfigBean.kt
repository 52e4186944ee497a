package com.ys.vending.common.bean

data class InitConfigBean(
    var title: String,
    var value: String,
    var selectList: List<String>,
)
