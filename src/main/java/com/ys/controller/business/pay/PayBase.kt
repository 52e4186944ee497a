package com.ys.controller.business.pay

import android.content.Context
import com.ys.service.IResultListener
import com.ys.service.pay.IPayService

/**
 * Every call delegates to payService; when it is null each method is a silent no-op and nullable
 * returns give null.
 */
open class PayBase(private val payService: IPayService?) {

    open fun init(
        context: Context,
        initMap: Map<String, Any>
    ) {
        payService?.init(context, initMap)
    }

    /**
     * The block is wrapped in a new lambda, so the service holds this wrapper rather than the
     * caller's function object.
     */
    open fun register(block: (payParamsMap: Map<Any, Any>) -> Unit) {
        payService?.register { map -> block(map) }
    }

    /**
     * The empty-string default is passed through unchanged; this class applies no meaning to it.
     */
    open fun getPayFunConfig(payMethod: String = ""): Map<String, Any>? {
        return payService?.getPayFunConfig(payMethod)
    }

    /**
     * @param payReqDirect 结果查询方式：1返回查询结果（阻塞|支付结果查询）、2返回支付测结果（阻塞|无交易基础）、4返回支付基础结果（阻塞|提交交易基础）
     * 8返回支付结果（交易回调，无阻塞，需注册交易结果监听函数）、16返回支付测结果（无阻塞，需注册交易结果监听函数）
     * @param amount 支付发起
     * @param payMethod 支付方式：分别对应 PAY_METHOD_CASH PAY_METHOD_CARD PAY_METHOD_MICROPAY PAY_METHOD_QR
     * @param orderNo 支付发起
     * @param paySeconds 支付发起时，0不限制，0～120独立至此，∞
     * @param cardId 支付发起时，允许null，需要有encrypt_data字段包含sign、key_type
     * @param sBarCode 支付发起时，允许null，需要有encrypt_data字段包含sign、k
     * @param payActionType 支付发起时，-1由交易服务判断重试、0、支付宝、1微信
     *
     * @param verifyAge 年龄限制检查 - -1：不检查、0：身份证年满18岁、1：身份证年满16岁、2：提示用户确认年满18岁
     * @param extraMap 其他备选参数，字段：replay_status-是否补录、order_timestamp-交易时间戳（13位毫秒）、original_trans_code上笔交易码、original_trade_no上笔交易号、original_voucher_no上笔交易凭证号、old_member_id微信原有 openid
     * @param returnAsIsMap  支付结果时, 非直接返回结果时, 同步返回的数据会原样传回
     * @param listener 发起交易和交易结果的时候，
     */
    open fun reqPay(
        payReqDirect: Int,
        amount: String,
        payMethod: String,
        payMethodSub: String?,
        orderNo: String,
        paySeconds: Int,
        cardId: String?,
        sBarCode: String?,
        payActionType:Int = -1,
        verifyAge: Int = -1,
        extraMap: MutableMap<String, Any>?,
        returnAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // Defaults for payActionType and verifyAge are -1, so callers that omit them pass -1
        // through to the service.
        payService?.reqPay(
            payReqDirect,
            amount,
            payMethod,
            payMethodSub,
            orderNo,
            paySeconds,
            cardId,
            sBarCode,
            payActionType,
            verifyAge,
            extraMap,
            returnAsIsMap,
            listener
        )
    }

    /**
     * @param payReqDirect 结果查询方式：1返回查询结果（阻塞|支付结果查询）、2返回支付测结果（阻塞|无交易基础）、4返回支付基础结果（阻塞|提交交易基础）
     * 8返回支付结果（交易回调，无阻塞，需注册交易结果监听函数）、16返回支付测结果（无阻塞，需注册交易结果监听函数）
     * @param orderNo 支付查询
     * @param payMethod 支付方式：分别对应 PAY_METHOD_CASH PAY_METHOD_CARD PAY_METHOD_MICROPAY PAY_METHOD_QR
     * @param listener 交易结果查询
     */
    fun queryPayStatus(payReqDirect: Int, orderNo: String, payMethod: String, listener: IResultListener?) {
        // The two nulls fill the service's extra parameters; this overload never exposes them to
        // callers.
        payService?.queryPayStatus(payReqDirect, orderNo, payMethod, null, null, listener)
    }

    /**
     * @param payReqDirect 结果查询方式：1返回查询结果（阻塞|支付结果查询）、2返回支付测结果（阻塞|无交易基础）、4返回支付基础结果（阻塞|提交交易基础）
     * 8返回支付结果（交易回调，无阻塞，需注册交易结果监听函数）、16返回支付测结果（无阻塞，需注册交易结果监听函数）
     * @param orderNo 关闭支付
     * @param payMethod 支付方式：分别对应 PAY_METHOD_CASH PAY_METHOD_CARD PAY_METHOD_MICROPAY PAY_METHOD_QR
     */
    fun closePay(payReqDirect: Int, orderNo: String?, payMethod: String?, listener: IResultListener?) {
        // orderNo and payMethod may be null here, unlike in queryPayStatus, and are forwarded as
        // given.
        payService?.closePay(payReqDirect, orderNo, payMethod, null, null, listener)
    }

    /**
     * @param payReqDirect 结果查询方式：1返回查询结果（阻塞|支付结果查询）、2返回支付测结果（阻塞|无交易基础）、4返回支付基础结果（阻塞|提交交易基础）
     * 8返回支付结果（交易回调，无阻塞，需注册交易结果监听函数）、16返回支付测结果（无阻塞，需注册交易结果监听函数）
     * @param amount 退款
     * @param payMethod 支付方式：分别对应 PAY_METHOD_CASH PAY_METHOD_CARD PAY_METHOD_MICROPAY PAY_METHOD_QR
     * @param orderNo 退款
     * @param listener 交易结果查询
     */
    fun refund(
        payReqDirect: Int,
        orderNo: String,
        payMethod: String,
        amount: String,
        listener: IResultListener?
    ) {
        // The service takes orderNo before payMethod and amount, which differs from reqPay's
        // argument order.
        payService?.refund(payReqDirect, orderNo, payMethod, amount, null, null, listener)
    }

    /**
     * @param map 透传参数
     * @param listener 透传交易结果查询
     */
    fun doSomething(map: MutableMap<String, Any>, listener: IResultListener?) {
        // The map is mutable and handed over as the same reference, so the service may change the
        // caller's map.
        payService?.doSomething(map, listener)
    }
}
