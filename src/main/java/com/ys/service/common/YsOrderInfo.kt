package com.ys.service.common

/**
 * Every field has a default, so an empty instance can be built. Here value -1 means not set, and
 * null flag or cardNo means absent.
 */
data class YsOrderInfo(
    var orderNo: String = "",
    var amount: String = "",
    var payMethod: String = "",
    var payMethodSub: String? = null,
    var value:Int = -1,
    var flag: String? = null, //预留订单标识 wx_mini 微信小程序 app app ys_tbt
                                // ys_tbt_m 小程序, xcx_other 其他微信小程序
    var cardNo: String? = null
)
