package com.ys.controller.server.ad

import com.google.gson.annotations.SerializedName

/**
 * 广告素材下载信息
 * @param sort 素材序号
 * @param duration 播放时长
 * @param content 下载链接
 * @param type 素材类型
 * @param advertType 广告位类型
 */
data class AdMaterialDetail(
    @SerializedName("Sort")
    val sort: Int,

    @SerializedName("Duration")
    val duration: Int,

    @SerializedName("Content")
    val content: String,

    @SerializedName("Type")
    val type: Int,

    @SerializedName("AdvertType")
    val advertType: Int,

    @SerializedName("LocalPath")
    var localPath: String = ""
)
