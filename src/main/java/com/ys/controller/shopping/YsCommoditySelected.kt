/*
 * Describes one selected product and the slots it comes from. isHaveMarket re-parses each slot's
 * extField JSON as MarketBean on every read, so a null slot list or fields that fail to parse give
 * false.
 */
package com.ys.controller.shopping

import com.google.gson.Gson
import com.ys.controller.server.bean.MarketBean
import com.ys.db.entity.SlotInfo

/**
 * desc:实体类
 */
data class YsCommoditySelected(
    var name: String? =null,
    var sku: String,
    var count: Int,
    var price: String,
    var imgUrl: String? =null,
    var description: String? =null,
    var slotInfoList: List<SlotInfo>? = null,
    var isSlot: Boolean = false,
    var slotNo: Int = -1
) {
    /**
     * 是否参加了营销活动：所选货道中有一个带活动标签（extField 中的 MarketBean：有活动名称且 isActivity）
     */
    val isHaveMarket: Boolean
        get() = slotInfoList.orEmpty().any { slot ->
            val market = runCatching { Gson().fromJson(slot.extField, MarketBean::class.java) }.getOrNull()
            // A slot counts only when it has both a market name and isActivity; a name alone is
            // not enough.
            market != null && market.marketName != null && market.isActivity
        }
}
