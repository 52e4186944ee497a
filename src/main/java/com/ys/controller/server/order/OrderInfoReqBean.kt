/*
 * Request body that OrderRepository.reportOrderInfo sends with code 4201: a new SnowFlakes
 * TransId, the order number, one OrderBean per row not yet reported, and a PaymentBean whose
 * Amount sums those rows' prices.
 */
package com.ys.controller.server.order

import com.ys.controller.server.BaseReqBean

import java.math.BigDecimal

class OrderInfoReqBean(val TransId: String, val OrderNo: String, val Orders: List<OrderBean>, val Payment: PaymentBean) : BaseReqBean() {
    /**
     * ActionTimeSp is in seconds. It is taken from the row's shipStartAt, or from the send time
     * when that is unset.
     */
    class OrderBean(val SubOrderNo: String,
                    val DeliveryId: String,
                    val Slot: Int,
                    val Result: Int,
                    val Error: Int,
                    val ErrorDescription: String,
                    val CounterNo: Int,
                    val ItemCode: String,
                    val ActionTimeSp: Long,
                    val price: BigDecimal)

    class PaymentBean(
            val Amount: BigDecimal,
            val Provider: String,
            val PayTimeSp: String)
}
