/*
 * Maps one market entry from JSON through Gson. Each SerializedName key, not the Kotlin property
 * name, decides which JSON field fills each property.
 */
package com.ys.controller.server.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values.
 */
data class MarketBean (
    @SerializedName("name")
    var marketName: String? = null,
    @SerializedName("appId")
    var appId: Int = 0,
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("isActivity")
    var isActivity: Boolean = false,
    @SerializedName("beginTimeSp")
    var beginTimeSp: Int = 0,
    @SerializedName("endTimeSp")
    var endTimeSp: Int = 0,
    @SerializedName("dayOfWeek")
    var dayOfWeek: List<Int>? = null,
    @SerializedName("dayTimes")
    var dayTimes: List<MarketTimeBean>? = null
)
