package com.ys.controller.shopping

/**
 * Default -1 and empty strings mean no payment has been chosen yet.
 */
data class YsShoppingPayInfo(
    var payReqDirect: Int = -1,//当前支付方式
    var orderNoLocal: String = "",//本地订单号
    var orderNo: String = "",//订单号
    var payMethod: String = "",//支付方式
    var amount: String = "",//支付金额
)
