/*
 * Request body that OrderRepository.reportOrder sends with code 7212. BizNo is the order number,
 * and each unreported row becomes a DetailsBean with its DeliveryBean.
 */
package com.ys.controller.server.order

import com.ys.controller.server.BaseReqBean

import java.math.BigDecimal

class ReportOrderInfoReqBean(val BizNo: String, val Details: List<DetailsBean>, val Payment: PaymentBean) : BaseReqBean() {
    class PaymentBean(
            val Amount: BigDecimal,
            val Provider: String,
            val PayTimeSp: String)

    class DetailsBean(val CounterNo: Int,
                      val SlotNo: Int,
                      val ItemCode: String,
                      val Price: BigDecimal,
                      val Quantity: Int,
                      val Delivery: DeliveryBean)

    /**
     * Result, Error and ErrorDescription come from the row, with an unset error giving 0 and an
     * empty text. ActionTimeSp is the ship start time in seconds.
     */
    class DeliveryBean(val Result: Int,
                       val Error: Int,
                       val ErrorDescription: String,
                       val ActionTimeSp: Long)
}
