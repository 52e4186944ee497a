/*
 * Holds one ad schedule read from JSON, with each property bound to a capitalized key through
 * @SerializedName.
 */
package com.ys.controller.server.ad

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave absent keys null even though these types are non-null.
 */
data class AdScheduleData(
    @SerializedName("TransId") val transId: String,
    @SerializedName("Mid") val mid: String,
    @SerializedName("TimeSp") val timeSp: Long,
    @SerializedName("BeginDate") val beginDate: Long,
    @SerializedName("EndDate") val endDate: Long,
    @SerializedName("WeekRange") val weekRange: List<Int>,
    @SerializedName("MaterialGroups") val materialGroups: List<AdMaterialGroup>
)
