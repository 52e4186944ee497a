package com.ys.languagelibrary.entity

//字段（Field）值翻译扩展
data class LanguageResourceProjection(
    val fieldKey: String,
    val originValue: String,
    val modifyValue: String?
)
