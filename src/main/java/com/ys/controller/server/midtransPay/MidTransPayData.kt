package com.ys.controller.server.midtransPay

import java.math.BigDecimal

/**
 * Every field has a default, so a partial notification still builds; Status -1 and empty strings
 * mark values that were not sent.
 */
data class MidTransPayData(
    val Mid: String = "", //	终端机号
    val Transld: String = "", //	交易单号
    val Status: Int = -1, //	通知结果状态
    val OrderNo: String = "", //	订单号
    val Amount: BigDecimal = BigDecimal.ZERO, //	实付金额
    val Result: String = "", //	支付成功 rrn值
    val Description: String = "", //	通知描述
    val TimeSp: Long = 0, //	通知时间
)
