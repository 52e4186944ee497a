/*
 * Holds one market entry read from JSON through Gson, where each SerializedName gives the JSON
 * key, with its weekdays in dayOfWeek and its time ranges as MarketTimeBean items in dayTimes.
 */
package com.ys.vending.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also gives a no-arg constructor, and a key missing from
 * the JSON keeps its default, such as appId 0 or isActivity false.
 */
data class MarketBean(
    /**
     * 市场名称
     */
    @SerializedName("name")
    var marketName: String? = null,

    /**
     * 市场ID
     */
    @SerializedName("appId")
    var appId: Int = 0,

    /**
     * 市场描述
     */
    @SerializedName("desc")
    var desc: String = "",

    /**
     * 是否是活动模式
     */
    @SerializedName("isActivity")
    var isActivity: Boolean = false,

    /**
     * 从今天多少天后生效
     */
    @SerializedName("beginTimeSp")
    var beginTimeSp: Int = 0,

    /**
     * 从今天多少天后结束
     */
    @SerializedName("endTimeSp")
    var endTimeSp: Int = 0,

    /**
     * 星期
     */
    @SerializedName("dayOfWeek")
    var dayOfWeek: MutableList<Int>? = null,

    /**
     * 时间段
     */
    @SerializedName("dayTimes")
    var dayTimes: MutableList<MarketTimeBean>? = null
)
