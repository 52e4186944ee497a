/*
 * Bundles a test code and error text with the SlotInfo entity it concerns.
 */
package com.ys.background.bean

import com.ys.db.entity.SlotInfo

data class ShipTestBean(
    var testCode: Int,
    var errorCode: String,// 错误信息
    var slotInfo: SlotInfo
)
