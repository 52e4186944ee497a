package com.ys.controller.server.ad

import com.google.gson.annotations.SerializedName

/**
 * 表示一个素材组
 */
data class AdMaterialGroup(
    @SerializedName("StartTime") val startTime: String, // 开始时间
    @SerializedName("EndTime") val endTime: String, // 结束时间
    @SerializedName("MaterialDetails") val materials: List<AdMaterialDetail> // 素材列表
)
