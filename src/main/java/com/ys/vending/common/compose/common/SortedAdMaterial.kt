package com.ys.vending.common.compose.common

// 定义排序后的素材类，稳定类（所有字段都是val）
data class SortedAdMaterial(
    val sort: Int,           // 素材排序
    val type: Int,           // 素材类型
    val localPath: String,   // 本地文件路径
    val duration: Int        // 播放时长
)
