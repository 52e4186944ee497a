package com.ys.controller.shopping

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
)
