package com.ys.service.config

/**
 * Times are kept as strings in seconds, so callers must parse them before use.
 */
data class ADConfigParameter(
    //欢迎图片
    var adText: String = "",
    //欢迎图时间，单位秒
    var intervalTimePlayPic: String = "10",
    //欢迎文字
    var welcomeText: String = "",
    //是否有人触摸屏后才开始广告定时器
    var awaitAdOpen: Boolean = false,
    //弹出广告后等待广告操作的时间 单位：秒
    var awaitAdTime: String = "60",
    //弹出广告后等待广告操作的图
    var awaitAdPicTime: String = "",
    //是否年龄限制
    var payAgeLimit: Boolean = false,
)
