/*
 * Declares the contract that a payment device driver implements. It covers setup with an Android
 * Context and an optional protocol logic, teardown, and requests for payment, cash and card
 * upload, refund, cancel, query, bill and coin enabling, and age verification. Every request
 * method takes a trade, transaction or order identifier and extra inputs in a string-keyed map,
 * which is nullable except in reqPay. Results come back through a nullable IResultListener instead
 * of a return value. Cabinet calls deInitPayDevice on its payDevice when the cabinet is torn down.
 */
package com.ys.driver.common.board.pay

import android.content.Context
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.service.ICashCardInfo
import com.ys.service.IResultListener

/**
 * Every amount in these methods is passed as a String, while slot numbers, pay times and ages are
 * Ints.
 */
interface IPayDevice {
    /**
     * 初始化支付设备
     */
    fun initPayDevice(context: Context, protocolLogic: IProtocolLogic?)

    /**
     * 反初始化支付设备
     */
    fun deInitPayDevice()

    /**
     * 设置支付接口类型
     */
    fun setPayDeviceType(deviceType: Int)

    /**
     * 获取支付接口类型
     */
    fun getPayDeviceType(): Int

    /**
     * 请求uploadPay操作
     */
    fun reqUploadPay(result:Int, slotNo: Int, amount: String, tradeNo: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求UploadPayCash操作
     */
    fun reqUploadPayCash(isSuccess: Boolean, slotNo: Int, amount: String, tradeNo:String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求UploadPayCard操作
     */
    fun reqUploadPayCard(isSuccess: Boolean, slotNo: Int, amount: String, tradeNo:String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求支付
     * @param payMethod 支付方式
     */
    fun reqPay(payMethod: String, transId: String, orderNo: String, payTime: Int, totalAmount: String, mapInput: Map<String, Any>, listener: IResultListener?)

    /**
     * 请求启用、禁用纸币器和硬币器
     * @param enable 启用、禁用
     */
    fun reqEnableBillAndCoin(transId: String, enable: Boolean, data: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求退款
     * @param payMethod 支付方式
     * @param amount 退款金额
     */
    fun reqRefund(payMethod: String, transId: String, orderNo: String, cardId: String, amount: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求reqPayCancel操作
     */
    fun reqPayCancel(transId: String, payMethod: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 请求年龄验证
     */
    fun reqAgeVerify(transId:String,age:Int, slotNo: Int, payTime: Int, amount: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * 支付查询
     * @param payMethod 支付方式
     */
    fun queryPay(payMethod: String, transId: String, orderNo: String, mapInput: Map<String, Any>?, listener: IResultListener?)

    /**
     * The return type is nullable, so callers must handle an implementation that returns no cash
     * card information.
     */
    fun getCashCardInfo(): ICashCardInfo?

    /**
     * 是否有扩展的支付设备
     */
    fun isExPayDevice(): Boolean

    /**
     * 是否退款中: set while a refund request is out, cleared when the board answers it.
     */
    var isRefunding: Boolean
}
