/*
 * Holds the request sent for a payment: a transaction id, one PayDetailBean per counter and slot
 * line, and one PaymentBean with the payment parameters. Each class copies its constructor
 * parameters into read-only properties of the same name. Mid and TimeSp are not declared here;
 * MidTransPayRepository sets them after construction.
 */
package com.ys.controller.server.midtransPay

import com.ys.controller.server.BaseReqBean
import java.math.BigDecimal

class PayReqBean(
    TransId: String,
    Details: List<PayDetailBean>,
    Payment: PaymentBean) : BaseReqBean() {
    val TransId: String = TransId
    /**
     * Each entry names a counter, slot, item code and quantity, and getMidTransQRCode logs these
     * four fields per entry before sending.
     */
    val Details: List<PayDetailBean> = Details
    /**
     * In PaymentBean only Provider must be passed; every other field, Amount included, defaults to
     * null.
     */
    val Payment: PaymentBean = Payment

    /**
     * 支付详情
     */
    class PayDetailBean(
        CounterNo: Int,
        SlotNo: Int,
        ItemCode: String,
        Quantity: Int
    ) {
        /**
         * 货架号
         */
        val CounterNo: Int = CounterNo

        /**
         * 货道号
         */
        val SlotNo: Int = SlotNo

        /**
         * 商品编码
         */
        val ItemCode: String = ItemCode

        /**
         * 订单商品数量
         */
        val Quantity: Int = Quantity

    }

    /**
     * 支付参数
     */
    class PaymentBean(
         Amount : BigDecimal? = null,
         Provider: String,
         Method: String? = null,
         Argument: String? = null,
         Applet: String? = null,
         AccountName: String?= null,
         AccountCode: String?= null,
         AccountType: String?= null
    ) {
        /**
         *交易金额
         */
        val Amount: BigDecimal? = Amount

        /**
         *支付服务提供商
         */
        val Provider: String = Provider

        /**
         *支付方式
         */
        val Method: String? = Method

        /**
         *支付方式的附加参数
         */
        val Argument: String? = Argument

        /**
         *中转支付配置记录
         */
        val Applet: String? = Applet

        /**
         *中间支付的账户名称
         */
        val AccountName: String? = AccountName

        /**
         *中间支付的账户号码
         */
        val AccountCode: String? = AccountCode

        /**
         *中间支付的账户属性
         */
        val AccountType: String? = AccountType
    }
}
