/*
 * Describes one payment method; payMethodSubList nests child configs of the same shape, so the
 * configs can form a tree.
 */
package com.ys.service.config

data class PayConfig(
    var payMethod: String ="", //支付方式，shunqian--顺钱,pigai5001--二维码支付,rfid--rfid卡支付,face--人脸支付,handsCode--出货码
    var type: Int = -1, //0：仅顺钱支付，1：仅外接支付
    var payReqDirect: Int = -1, //支付请求方式 0：大屏 1：副屏 2：微信支付宝
    var payMethodSubList: List<PayConfig> = emptyList(),
    var logoUrl: String? =null
)
