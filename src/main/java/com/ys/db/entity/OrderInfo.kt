package com.ys.db.entity

import java.util.Date

/**
 * Amounts are held as strings, so compare or sum them only after parsing. Status and upload fields
 * start at -1 until a real value is set. Both timestamps default to construction time, so equality
 * between copies compares those dates too.
 */
data class OrderInfo(
    var id: Int? = null,   //标识
    var orderNo: String? = null,  //流水单号
    var thirdOrderNo: String? = null,   //第三方平台流水号;
    var deviceSN: String? = null,   //售货机编码;
    var terminaId: String? = null,   //支付平台分配的商户号
    var businessTerminaId: String? = null,  //业务平台分配的商户号

    var cardId: String? = null,   //用户唯一的会员卡号（或付款码）
    var price: String? = null,   //应付价格
    var pay_amount: String? = null,   //实付支付；
    var payMethod: String? = null,   //支付方式
    var payMethodSub: String? = null,    //支付平台支付方式小类

    var payStatus: Int = -1,   //支付状态
    var refundStatus: Int = -1,   // 退款状态
    var refundAmount: String? = null,
    var businessTransId: String? = null,  //业务平台流水单号

    var reqPayAt: Date? = null,  //请求支付时间
    var payResultAt: Date? = null,  //支付结果时间

    var totalAmount: String? = null,   //总金额；
    var orderDescJson: String? = null,    //商品json数据；
    var uploadCount: Int = -1,    //上传次数
    var uploadStatus: Int = -1,   //上传状态
    var extField: String? = null,    //扩展字段

    var modifyAt: Date = Date(),//记录最后一次modify的时间
    var createAt: Date = Date()//记录创建时间

)
