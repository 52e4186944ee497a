package com.ys.service.driver

/**
 * Every field defaults to -1, marking slot data not yet reported.
 */
data class DriverSlotNo(
        var slotNo: Int = -1,   //储物格编号
        var slotType: Int = -1, //储物格型号
        var slotCombType: Int = -1, //是否组合
        var slotStatus: Int = -1 //储物格状态
)
