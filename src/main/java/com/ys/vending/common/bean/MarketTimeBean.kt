/*
 * Holds one time range of a market, read by Gson from the keys beg, end and value.
 */
package com.ys.vending.common.bean

import com.google.gson.annotations.SerializedName

data class MarketTimeBean(
    /**
     * 开始时间
     */
    @SerializedName("beg")
    var beg: String,
    /**
     * 结束时间
     */
    @SerializedName("end")
    var end: String,
    /**
     * 时间关联市场value
     */
    @SerializedName("value")
    var value: Int,
)
