package com.ys.tools.mdb.request

/**
 * Amounts travel as strings; type picks real-time mode (1) or balance-deduction mode (2).
 */
data class SwipeCardSuccess(
    val slotNo: Int,
    val amount: String,
    val quantity: Int, // 使用数量/搀拌时间
    val type: Int, // 1：实时模式  2：余额扣款模式  使用余额扣款类型时，type=2
)
