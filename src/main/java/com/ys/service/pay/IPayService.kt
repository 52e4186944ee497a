/*
 * Declares the contract of a payment service. It covers generic map-based set, get and doSomething
 * calls, and registering and unregistering one map callback. It also covers paying for an order,
 * querying its status, refunding and closing it, setup with a Context and teardown, and
 * coroutine-based advance payment and settlement. Asynchronous outcomes go to a nullable
 * IResultListener instead of being returned.
 */
package com.ys.service.pay

import android.content.Context
import com.ys.service.IResultListener

interface IPayService {
    fun doSomething(map:MutableMap<String,Any>, result: IResultListener?)
    fun set(map: Map<String, Any>) : Boolean
    fun get(map: Map<String, Any>) : Map<String, Any>?

    fun register(block: (Map<Any, Any>) -> Unit);
    fun unregisterListener()

    /**
     * payMethod defaults to an empty string, so callers may omit it, and the config map returned
     * may be null.
     */
    fun getPayFunConfig(payMethod:String = "") : Map<String, Any>?
    fun reqPay(payReqDirect: Int,       //2-正扫
               amount: String, //总金额
               payMethod: String,  //当保持为空--> 去调用层的公共配置表查找用户选择的支付方式
               payMethodSub: String?,
               orderNo: String,
               paySeconds: Int,     //支付总时长，注意非点单时长
               cardId: String?,
               sBarCode: String?,
               payActionType: Int = -1,     //-1 请求外网服务器，0--请求内网服务
               verifyAge: Int=-1,
               extraMap:MutableMap<String, Any>?,  //需要扩展的表数据
               returnAsIsMap:Map<String, Any>?,  //原样返传给调用者数据
               result:IResultListener?)
    fun queryPayStatus(payReqDirect: Int,       //2-正扫
                       orderNo: String,
                       payMethod: String,  //当保持为空--> 去调用层的公共配置表查找用户选择的支付方式
                       extraMap:MutableMap<String, Any>?,  //需要扩展的表数据
                       retunAsIsMap:Map<String, Any>?,  //原样返传给调用者数据
                       result:IResultListener?)
    /**
     * The refund amount is a string, like the amount in reqPay; isSupportPartialRefunds takes its
     * own data map and can be checked before refunding part of an amount.
     */
    fun refund(payReqDirect:Int,
               orderNo:String,   //订单号
               payMethod: String,  //支付方式
               amount:String, //退款金额
               extraMap:MutableMap<String, Any>?,  //需要扩展的表数据
               retunAsIsMap:Map<String, Any>?,  //原样返传给调用者数据
               result:IResultListener?)
    fun receiveMessage(map:Map<String,Any>)
    /**
     * Unlike reqPay and queryPayStatus, closePay takes a nullable orderNo and payMethod.
     */
    fun closePay(payReqDirect: Int,       //2-正扫
                 orderNo: String?,
                 payMethod: String?,  //当保持为空--> 去调用层的公共配置表查找用户选择的支付方式
                 extraMap:MutableMap<String, Any>?,  //需要扩展的表数据
                 retunAsIsMap:Map<String, Any>?,  //原样返传给调用者数据
                 result:IResultListener?)

    fun init(context: Context,map:Map<String,Any?>)
    fun deInit()

    fun isSupportPartialRefunds(dataMap:Map<String,Any>) : Boolean

    /**
     * Both are suspend functions, so they can only be called from a coroutine or another suspend
     * function. Their maps allow null values.
     */
    suspend fun reqAdvancePayment(dataMap:Map<String,Any?>,result:IResultListener?)
    suspend fun reqSettlement(dataMap:Map<String,Any?>,result:IResultListener?)
}
