/*
 * Turns a device reply frame into callbacks for the command that produced it. OnHandleCmd85Json
 * looks up the sent command at index, cuts the JSON payload out of the frame with
 * getCmdJsonObject, reads OPT and OPTSTA from it, and then branches on the command's iMsgType.
 * Each reported outcome builds a callBackJson map. The map from protocolLogic.getResultMap goes to
 * the command's own result listener first, and the raw callBackJson then goes to the global
 * listener. Every path ends by returning protocolLogic.getNextCmdInfo with -1 as its second
 * argument and 0 or 1 as its first.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.tools.utils.JsonUtils

import kotlin.text.Charsets

class HandleCmd85 {
    private val TAG = "HandleCmd85"

    fun OnHandleCmd85Json(
        protocolLogic: IProtocolLogic,
        bytesRcvCmd: ByteArray,
        sendHex: ByteArray?, index: Int,
        cmdSendList: List<YsCommand>?,
        onResult: IResultListener?
    ): YsCmdResult? {
        // index must lie inside cmdSendList or get throws; a null list gives a null command, so
        // iMsgType falls to -1 and the default branch runs.
        val ysCommand = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(ysCommand)
        val resultListener = protocolLogic.getResultListener(ysCommand)
        val returnAsIsMap = protocolLogic.getReturnAsIsMap(ysCommand)
        // An empty map stands in for a missing return-as-is map, so getResultMap always receives a
        // non-null one.
        val returnAsIsMapExists = returnAsIsMap ?: mutableMapOf()
        // The safe cast yields -1 when the key is absent or holds a non-Int value, and -1 is
        // handled by the default branch.
        val iMsgType = ysCommand?.map?.get("iMsgType") as? Int ?: -1
        // Indexing byte 6 throws on a frame shorter than seven bytes, before any payload parsing
        // happens.
        val status = bytesRcvCmd[6]
        // A missing or unparsable payload becomes an empty object, which leaves opt and optSta at
        // -1.
        var jsonObject = getCmdJsonObject(bytesRcvCmd) ?: JsonObject()
        YsLog.getInstance()
            .i(TAG, "OnHandleCmd85Json iMsgType:$iMsgType index:$index jsonObject:$jsonObject")
        var opt = -1//请求操作码
        var optSta = -1//回复操作状态
        // OPTSTA is read only when OPT is present, so a reply with OPTSTA but no OPT keeps both at
        // -1; asInt throws if a value can't be read as an int.
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "OPT")) {
            opt = jsonObject["OPT"].asInt
            if (JsonUtils.isJsonObjectHasKey(jsonObject, "OPTSTA")) {
                optSta = jsonObject["OPTSTA"].asInt
            }
        }
        when (iMsgType) {
            50 -> {// DRIVER_REQ_CARD_PAY
                // Only the first command in the list is interpreted; a reply for any later index
                // returns code 0 with no callback.
                if (index == 0) {
                    YsLog.getInstance()
                        .i(TAG, "OnHandleCmd85Json DRIVER_REQ_CARD_PAY index:$index opt:$opt  optSta:$optSta")
                    // A reply whose OPT is not 4 is not taken as the payment result: it returns
                    // code 1 and fires no callback.
                    if (opt == 4) {
                        var callBackJson = LinkedHashMap<String, Any?>()
                        // Any OPTSTA other than 0, including -1 when the key is missing, reports
                        // failure with iPayResult 2 and returns code 1 at once; only 0 falls out
                        // of this when to the success steps below. For example, OPT 4 with OPTSTA
                        // 2 takes the 2 branch and returns early.
                        when (optSta) {
                            1 -> {
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                callBackJson["iPayResult"] = 2//支付结果:2:正在支付，3成功
                                callBackJson["sErrCode"] = "0" //错误码
                                callBackJson["sErrMsg"] = ""//错误信息
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    "", "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                // The unchecked cast lets the map, whose values are declared
                                // nullable, be passed as Map<String, Any>.
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)

                            }
                            2 -> {
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                callBackJson["iPayResult"] = 2//支付结果:2:正在支付，3成功
                                callBackJson["sErrCode"] = "0" //错误码
                                callBackJson["sErrMsg"] = ""//错误信息
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    "", "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)

                            }
                            0 -> {
                                // success, handled below
                            }
                            else -> {
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                callBackJson["iPayResult"] = 2//支付结果:2:正在支付，3成功
                                callBackJson["sErrCode"] = "0" //错误码
                                callBackJson["sErrMsg"] = ""//错误信息
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    "", "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                            }
                        }
                        // On success the card swipe status is reset to 0 before listeners are
                        // told; with no pay device or no card info the safe calls skip this step.
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.swipeCardStatus = 0
                        callBackJson["iResultCode"] = 0//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                        // iPayResult 3 marks the payment as done and is set only on this path,
                        // together with iResultCode 0 and next-command code 0.
                        callBackJson["iPayResult"] = 3
                        callBackJson["sErrCode"] = "0"
                        callBackJson["sErrMsg"] = ""//错误信息
                        inputMap?.let {
                            callBackJson["inputParamsMap"] = it
                        }
                        val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                        val resultMap = protocolLogic.getResultMap(
                            iMsgType,
                            transUniqFlag, 9,
                            "", "", callBackJson, returnAsIsMapExists
                        )
                        resultListener?.onResult(resultMap?.toMutableMap())
                        protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    } else {
                        return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                    }
                } else {
                    return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                }

            }
            52 -> {// DRIVER_REQ_VERIFY_AGE
                if (index == 0) {
                    YsLog.getInstance()
                        .i(TAG, "OnHandleCmd85Json DRIVER_REQ_VERIFY_AGE index:$index opt:$opt  optSta:$optSta")
                    // Only OPT 5 is taken as the age-check answer; any other OPT returns code 1
                    // without a callback.
                    if (opt == 5) {
                        var callBackJson = LinkedHashMap<String, Any?>()
                        when (optSta) {
                            // OPTSTA 0 sets the age verify status to -1 and returns code 0 with no
                            // callback, so listeners only hear about non-zero states.
                            0 -> {
                                protocolLogic.getPayDevice()?.getCashCardInfo()?.setAgeVerifyStatus(-1)
                                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                            }
                            1 -> {
                                //回调
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                // The error code is the OPTSTA value itself, e.g. OPTSTA 2 gives
                                // sErrCode "2", and the same string is passed to getResultMap as
                                // its error code.
                                callBackJson["sErrCode"] = optSta.toString() //错误码
                                callBackJson["sErrMsg"] = ""
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    optSta.toString(), "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                            }
                            2 -> {
                                //回调
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                callBackJson["sErrCode"] = optSta.toString() //错误码
                                callBackJson["sErrMsg"] = ""
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    optSta.toString(), "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                            }
                            else -> {
                                //回调
                                callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                                callBackJson["sErrCode"] = optSta.toString() //错误码
                                callBackJson["sErrMsg"] = ""
                                inputMap?.let {
                                    callBackJson["inputParamsMap"] = it
                                }
                                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                                val resultMap = protocolLogic.getResultMap(
                                    iMsgType,
                                    transUniqFlag, 9,
                                    optSta.toString(), "", callBackJson, returnAsIsMapExists
                                )
                                resultListener?.onResult(resultMap?.toMutableMap())
                                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                            }
                        }
                    } else {
                        return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                    }

                } else {
                    return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                }

            }

            // These message types always report success and return code 0, whatever the payload
            // holds.
            51, 56, 57, 58, 59 -> {
                var callBackJson = LinkedHashMap<String, Any?>()
                callBackJson["iResultCode"] = 0//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                callBackJson["sErrCode"] = "0"
                callBackJson["sErrMsg"] = ""
                inputMap?.let {
                    callBackJson["inputParamsMap"] = it
                }
                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                val resultMap = protocolLogic.getResultMap(
                    iMsgType,
                    transUniqFlag, 9,
                    "", "", callBackJson, returnAsIsMapExists
                )
                resultListener?.onResult(resultMap?.toMutableMap())
                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }

            else -> {
                var callBackJson = LinkedHashMap<String, Any?>()
                // For every other type, including -1, OPTSTA 0 means success and any other value
                // means failure with an empty sErrCode.
                if (optSta == 0) {//成功
                    callBackJson["iResultCode"] = 0//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                    callBackJson["sErrCode"] = "0"
                    callBackJson["sErrMsg"] = ""
                } else {//失败
                    callBackJson["iResultCode"] = 1//驱动层判断指令是否执行成功的标志,0为成功，1为失败
                    callBackJson["sErrCode"] = ""
                    callBackJson["sErrMsg"] = ""
                }
                // The parsed payload is handed back as a JSON string; an unparsable reply yields
                // "{}".
                callBackJson["sDataJsonStr"] = jsonObject.toString()
                inputMap?.let {
                    callBackJson["inputParamsMap"] = it
                }
                val transUniqFlag = ysCommand?.transUniqFlag ?: ""
                val resultMap = protocolLogic.getResultMap(
                    iMsgType,
                    transUniqFlag, 9,
                    "", "", callBackJson, returnAsIsMapExists
                )
                resultListener?.onResult(resultMap?.toMutableMap())
                protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
                // Code 0 is returned here even when the callback above reported failure.
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }
        }
    }


    /**
     * 获取返回中DataJsonStr的值
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {

        // The payload is taken to start at byte 7 and to stop before the last 3 bytes, so size -
        // 10 bytes are copied. A 20-byte frame yields bytes 7 to 16, and the 12-byte minimum
        // leaves 2 payload bytes.
        if (datas != null && datas.size >= 12) {
            try {
                val data = ByteArray(datas.size - 10)
                System.arraycopy(datas, 7, data, 0, data.size)
                val jsonStr = String(data, Charsets.UTF_8)
                // asJsonObject throws when the text is valid JSON but not an object, such as an
                // array; that and any parse error are logged and turned into null.
                return JsonParser.parseString(jsonStr).asJsonObject
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "getCmdJsonObject e:$e")
            }
        }
        return null
    }

}
