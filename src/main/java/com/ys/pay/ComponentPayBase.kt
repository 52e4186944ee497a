/*
 * Implements IPayService by forwarding payment requests to the YsPayIF singleton and handing its
 * callbacks back to the caller's IResultListener. init must run first to start the SDK with
 * package and version details, and register/unregisterListener manage a single shared
 * YsPayListener held in curListener. The request methods reqPay, queryPayStatus, closePay and
 * refund all switch on payReqDirect: 0 calls the SDK directly, while other values either do
 * nothing or answer at once with an error map. getResultMapErr builds the error map that reqPay
 * uses for bad input.
 */
package com.ys.pay

import android.content.Context
import com.ys.andoid.YsUtilsAndroid
import com.ys.payserver.IOnResultListener
import com.ys.payserver.YsPayIF
import com.ys.payserver.YsPayListener
import com.ys.payserver.YsResultListener
import com.ys.service.IResultListener
import com.ys.service.pay.IPayService

open class ComponentPayBase : IPayService {
    private val TAG = ComponentPayBase::class.java.simpleName
    /**
     * The one SDK listener this instance owns; non-null means register has already installed it
     * with YsPayIF.
     */
    private var curListener : YsPayListener? = null

    /**
     * Builds the SDK start-up message from fixed fields plus the app's package name, version code
     * and version name, the last three turned into strings by the templates.
     */
    override fun init(context : Context, map: Map<String, Any?>) {
        val curMap = mutableMapOf<String, Any?>()
        curMap["sMsgType"] = "init"
        curMap["bIsUserClient"] = true
        curMap["sPkgName"] = "${YsUtilsAndroid.getPackageName(context)}"
        curMap["iVersionCode"] = "${YsUtilsAndroid.getVersionCode(context)}"
        curMap["sVersionName"] = "${YsUtilsAndroid.getVersionName(context)}"
        // Runs after the defaults, so caller keys win: a map holding "sMsgType" to "query"
        // replaces "init".
        curMap.putAll(map)
        YsPayIF.getInstance().initialize(context,20,curMap)
    }

    override fun deInit() {

    }

    /**
     * Only the first block is kept; later calls are ignored until unregisterListener clears
     * curListener.
     */
    override fun register(block: (Map<Any, Any>) -> Unit) {
        if(curListener == null) {
            curListener = object :YsPayListener() {
                override fun OnResult(result: MutableMap<Any, Any>?, listener: IOnResultListener?): MutableMap<Any, Any>? {
                    // Null results never reach the block, but the base OnResult still runs and its
                    // return value is passed back to the SDK.
                    if (result != null) block(result)
                    return super.OnResult(result, listener)
                }
            }

            YsPayIF.getInstance().registerListener(curListener!!)
        }
    }

    override fun unregisterListener() {
        if(curListener != null) {
            YsPayIF.getInstance().unregisterListener(curListener!!)
            // Clearing the field lets a later register install a fresh listener with a new block.
            curListener = null
        }
    }

    override fun getPayFunConfig(payMethod: String): Map<String, Any> {
        val map = YsPayIF.getInstance().getPayFunConfig(payMethod) as Map<String, Any>
        return map
    }
    /**
     * Always reports no partial-refund support, whatever dataMap holds.
     */
    override fun isSupportPartialRefunds(dataMap: Map<String, Any>): Boolean {
        return false
    }

    /**
     * Reports success without storing anything from the map.
     */
    override fun set(map: Map<String, Any>): Boolean {
        return true
    }

    override fun get(map: Map<String, Any>): Map<String, Any> {
        TODO("Not yet implemented")
    }

    override fun doSomething(map: MutableMap<String, Any>, result: IResultListener?) {
        TODO("Not yet implemented")
    }

    override fun receiveMessage(map: Map<String, Any>) {

    }



    override suspend fun reqAdvancePayment(dataMap: Map<String, Any?>, result: IResultListener?) {

    }

    override suspend fun reqSettlement(dataMap: Map<String, Any?>, result: IResultListener?) {

    }

    override fun reqPay(
        payReqDirect: Int,
        amount: String,
        payMethod: String,
        payMethodSub: String?,
        orderNo: String,
        paySeconds: Int,
        cardId: String?,
        sBarCode: String?,
        payActionType: Int,
        verifyAge: Int,
        extraMap: MutableMap<String, Any>?,
        returnAsIsMap: Map<String, Any>?,
        result: IResultListener?
    ) {
        // An empty amount, payMethod or orderNo fails at once with iResultCode 1 and sErrCode
        // "S105", before payReqDirect is checked.
        if(amount.isEmpty() || payMethod.isEmpty() || orderNo.isEmpty()) {
            result?.onResult(getResultMapErr(1, "S105", "params err", returnAsIsMap).toMutableMap())
        } else {
            when(payReqDirect) {
                0-> {       //直接调SDK
                    YsPayIF.getInstance().reqPay(amount,payMethod,payMethodSub,
                        orderNo,paySeconds,
                        cardId,sBarCode,
                        payActionType, extraMap, returnAsIsMap, object : YsResultListener() {
                            override fun OnResult(resultMap: MutableMap<Any, Any>?) {
                                // Adds the caller's returnAsIsMap only when the SDK reply lacks
                                // one, so a value already set by the SDK is kept.
                                if (resultMap != null && !resultMap.containsKey("returnAsIsMap") && returnAsIsMap != null) {
                                    resultMap.put("returnAsIsMap", returnAsIsMap)
                                }
                                result?.onResult(resultMap)
                            }
                        })
                }
                1 -> {      //经过Server中继,暂未实现
                }
                else -> {
                    // Any payReqDirect other than 0 or 1, such as 2, gets the same error shape as
                    // bad params, but with message "payReqDirect err".
                    val resultMap = getResultMapErr(1, "S105", "payReqDirect err", returnAsIsMap)
                    result?.onResult(resultMap.toMutableMap())
                }
            }
        }
    }

    override fun queryPayStatus(
        payReqDirect: Int,
        orderNo: String,
        payMethod: String,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        result: IResultListener?
    ) {
        // Unlike reqPay, inputs are not checked for emptiness; they go to the SDK as given.
        when(payReqDirect) {
            0-> {       //直接调SDK
                YsPayIF.getInstance().queryPayStatus(orderNo,payMethod, extraMap, retunAsIsMap, object : YsResultListener(){
                    override fun OnResult(resultMap: MutableMap<Any, Any>?) {
                        result?.onResult(resultMap)
                    }
                })
            }
            else -> {
                // This error map carries only sErrMsg, with no iResultCode, sErrCode or
                // returnAsIsMap, unlike the maps from getResultMapErr.
                val resultMap = mutableMapOf<Any, Any>()
                resultMap["sErrMsg"] = "payReqDirect err"
                result?.onResult(resultMap)
            }
        }
    }

    override fun closePay(
        payReqDirect: Int,
        orderNo: String?,
        payMethod: String?,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        result: IResultListener?
    ) {
        // Same routing as queryPayStatus; orderNo and payMethod may be null and are passed to the
        // SDK unchanged.
        when(payReqDirect) {
            0-> {       //直接调SDK
                YsPayIF.getInstance().closePay(orderNo,payMethod, extraMap, retunAsIsMap, object : YsResultListener(){
                    override fun OnResult(resultMap: MutableMap<Any, Any>?) {
                        result?.onResult(resultMap)
                    }
                })
            }
            else -> {
                val resultMap = mutableMapOf<Any, Any>()
                resultMap["sErrMsg"] = "payReqDirect err"
                result?.onResult(resultMap)
            }
        }
    }

    override fun refund(
        payReqDirect: Int,
        orderNo: String,
        payMethod: String,
        amount: String,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        result: IResultListener?
    ) {
        when(payReqDirect) {
            0-> {       //直接调SDK
                // The SDK reply is forwarded as is, with no returnAsIsMap added, unlike reqPay.
                YsPayIF.getInstance().refund(orderNo,payMethod, amount,extraMap,retunAsIsMap, object : YsResultListener(){
                    override fun OnResult(resultMap: MutableMap<Any, Any>?) {
                        result?.onResult(resultMap)
                    }
                })
            }
            else -> {
                val resultMap = mutableMapOf<Any, Any>()
                resultMap["sErrMsg"] = "payReqDirect err"
                result?.onResult(resultMap)
            }
        }
    }

    /**
     * Builds a fresh error map: getResultMapErr(1, "S105", "params err", null) gives iResultCode
     * 1, sErrCode "S105", sErrMsg "params err" and no returnAsIsMap key.
     */
    fun getResultMapErr(iResultCode:Int, errCode: String, errMsg: String,
                        returnAsIsMap:Map<String, Any>?): MutableMap<String, Any> {
        val resultMap = mutableMapOf<String, Any>()
        resultMap["iResultCode"] = iResultCode
        resultMap["sErrCode"] = errCode
        resultMap["sErrMsg"] = errMsg
        if(returnAsIsMap != null) {
            resultMap["returnAsIsMap"] = returnAsIsMap
        }
        return resultMap
    }
}
