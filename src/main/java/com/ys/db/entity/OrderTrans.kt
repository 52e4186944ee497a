package com.ys.db.entity

import java.util.Date

/**
 *  @describe : 订单事务.
 * <P>
 */
data class OrderTrans(
        var id: Int? = null,                ///自增主键
        var orderNo: String? = null,        ///订单号
        var machineId: String? = null,      ///设备号
        var transId: String? = null,        ///交易号
        var qrGenAt: Date? = null,          ///二维码生成时间
        var clickPayAt: Date? = null,       ///点击支付按钮时间
        var cardPayAt: Date? = null,        ///刷卡支付时间
        var payResultAt: Date? = null,      ///支付结果回调时间
        var startShipAt: Date? = null,      ///开始出货时间
        var endShipAt: Date? = null,        ///出货完成时间
        var result: Int = -1,              ///交易结果,0：失败，1：成功, -1:三方支付未付款
        var totalAmount: String? = null,    ///总额
        var slotNos: String? = null,        ///购买商品货道号组合,0-1,2-2
        var extField: String? = null,       ///扩展字段
        var modifyAt: Date = Date(),        ///修改时间
        var createAt: Date = Date() ///创建时间
)
