/*
 * Handles an 81 answer to the command at cmdSendList[index]. It reports progress through
 * protocolLogic.handleShipResult and then asks protocolLogic.getNextCmdInfo for what follows. That
 * command supplies the message type (map key iMsgType), the input map, the listener and the
 * return-as-is map. Only types 4 and 5 are acted on, each in two steps: an early step reports step
 * 1 as true, and a later step reads RESULT and ERRCODE from the frame's JSON payload. Type 5 runs
 * these steps at list positions 2 and 4, where type 4 uses 1 and 3. Every other type or index
 * returns null.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfoBase
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.JsonUtils
import java.util.LinkedHashMap
import kotlin.text.Charsets

/**
 * Holds no state besides its log tag, so one instance can serve every 81 frame.
 */
class HandleCmd81 {
    private val TAG: String = "HandleCmd81"

    fun OnHandleCmd81Json(
        protocolLogic: IProtocolLogic,
        bytesRcvCmd: ByteArray,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
        onResult: IResultListener?
    ): YsCmdResult? {
        // A non-null list with an index outside it throws IndexOutOfBoundsException; a null list
        // leaves cmdSend null for all lookups below.
        var cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        var returnAsIsMap = protocolLogic.getReturnAsIsMap(cmdSend)
        // A missing map is replaced by an empty LinkedHashMap because every handleShipResult call
        // below casts its copy to a non-null MutableMap, and a cast of null would throw.
        if (returnAsIsMap == null) returnAsIsMap = LinkedHashMap()
        // A command with no map, no such key, or a value that is not an Int gets -1, which matches
        // neither branch and ends in null.
        var iMsgType =
            cmdSend?.map?.get("iMsgType" as Any?) as? Int ?: -1

        //json 格式
        val cmdCode = bytesRcvCmd[6].toInt()
        val jsonObject = getCmdJsonObject(bytesRcvCmd)

        YsLog.getInstance()
            .i(TAG, "OnHandleCmd81Json iMsgType:" + iMsgType + " index:" + index + " jsonObject:" + jsonObject)


        when (iMsgType) {
            4 -> {
                // The cast accepts null, but any non-null value that is not a YsShoppingInfo
                // throws ClassCastException.
                val shoppingInfo = protocolLogic.getDataAny(cmdSend) as YsShoppingInfo?
                when (index) {
                    1 -> {
                        // Reported as true without looking at the payload. The maps are copied
                        // with toMutableMap, so handleShipResult works on fresh maps each call.
                        protocolLogic.handleShipResult(
                            4,
                            1,
                            true,
                            shoppingInfo,
                            cmdSend?.transUniqFlag ?: "",
                            1,
                            "0",
                            "",
                            inputMap?.toMutableMap() as MutableMap<String, Any>?,
                            returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                            resultListener
                        )
                        // A fresh getSn(true) value goes to getNextCmdInfo here, while the result
                        // step below passes -1.
                        return protocolLogic.getNextCmdInfo(
                            0,
                            protocolLogic.getSn(true),
                            index,
                            cmdSendList
                        )

                    }
                    3 -> {
                        val orderNo =
                            JsonUtils.getAsIntJsonObject(jsonObject, "CMDSON", -1)
                        val orderStr = JsonUtils.getAsStringJsonObject(jsonObject, "ORDER")
                        val slNum = JsonUtils.getAsStringJsonObject(jsonObject, "SLNUM")
                        var errCode = JsonUtils.getAsStringJsonObject(jsonObject, "ERRCODE")
                        val shipResultStatusServer =
                            JsonUtils.getAsIntJsonObject(jsonObject, "RESULT", -1) //0出货success  1:出货失败 ;255:出货中
                        // A missing or empty ERRCODE becomes "0", which goes to getErrMsg as text
                        // and to isCanShipCode as 0.
                        if (errCode.isNullOrEmpty()) errCode = "0"
                        protocolLogic.getErrCode()?.getErrMsg(cmdCode.toByte().toInt(), errCode)
                        // Nothing is reported unless isShipping() is true, but getNextCmdInfo is
                        // still called in either case.
                        if (protocolLogic.isShipping()) {
                            // -1 is the default passed for RESULT, so an answer without a readable
                            // RESULT is reported with true, the same as 0.
                            when (shipResultStatusServer) {
                                -1, 0 -> {
                                    protocolLogic.handleShipResult(
                                        4,
                                        2,
                                        true,
                                        shoppingInfo,
                                        cmdSend?.transUniqFlag ?: "",
                                        9,
                                        "0",
                                        "",
                                        inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                        returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                        resultListener
                                    )
                                }
                                // For 255 no outcome call is made; only the follow-up report with
                                // isCanShipCode goes out.
                                255 -> {

                                }
                                else -> {
                                    // Every other RESULT, such as 1, is reported with false.
                                    protocolLogic.handleShipResult(
                                        4,
                                        3,
                                        false,
                                        shoppingInfo,
                                        cmdSend?.transUniqFlag ?: "",
                                        9,
                                        "0",
                                        "",
                                        inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                        returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                        resultListener
                                    )
                                }
                            }
                            //上报是否还可以继续出货
                            val isCanShipCode =
                                protocolLogic.getErrCode()?.isCanShipCode(errCode?.toIntOrNull() ?: 0) ?: false
                            // Sent after the outcome for every RESULT value, 255 included. ERRCODE
                            // "12" is passed as 12, while a non-numeric code such as "E1" becomes
                            // 0, and a null getErrCode() reports false.
                            protocolLogic.handleShipResult(
                                4,
                                4,
                                isCanShipCode,
                                shoppingInfo,
                                cmdSend?.transUniqFlag ?: "",
                                9,
                                "0",
                                "",
                                inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                resultListener
                            )
                        }
                        // -1 is passed in place of a new serial number.
                        return protocolLogic.getNextCmdInfo(
                            0,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    else -> {
                        // Indexes 0, 2 and any above 3 end here for type 4.
                        return null
                    }
                }
            }

            5 -> {
                val shoppingInfo = protocolLogic.getDataAny(cmdSend) as YsShoppingInfo?

                when (index) {
                    // For type 5 the early step sits at index 2; indexes 0, 1, 3 and any above 4
                    // fall through to null.
                    2 -> {
                        protocolLogic.handleShipResult(
                            4,
                            1,
                            true,
                            shoppingInfo,
                            cmdSend?.transUniqFlag ?: "",
                            1,
                            "0",
                            "",
                            inputMap?.toMutableMap() as MutableMap<String, Any>?,
                            returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                            resultListener
                        )
                        // As for type 4, a fresh getSn(true) value goes to getNextCmdInfo after
                        // the step-1 report.
                        return protocolLogic.getNextCmdInfo(
                            0,
                            protocolLogic.getSn(true),
                            index,
                            cmdSendList
                        )
                    }
                    4 -> {
                        val orderNo =
                            JsonUtils.getAsIntJsonObject(jsonObject, "CMDSON", -1)
                        val orderStr = JsonUtils.getAsStringJsonObject(jsonObject, "ORDER")
                        val slNum = JsonUtils.getAsStringJsonObject(jsonObject, "SLNUM")
                        var errCode = JsonUtils.getAsStringJsonObject(jsonObject, "ERRCODE")
                        // Read the same way as at index 3 of type 4: a missing RESULT is treated
                        // like 0, and an empty ERRCODE like "0".
                        val shipResultStatusServer =
                            JsonUtils.getAsIntJsonObject(jsonObject, "RESULT", -1) //0出货success  1:出货失败 ;255:出货中
                        if (errCode.isNullOrEmpty()) errCode = "0"
                        protocolLogic.getErrCode()?.getErrMsg(cmdCode.toByte().toInt(), errCode)
                        if (protocolLogic.isShipping()) {
                            when (shipResultStatusServer) {
                                -1, 0 -> {
                                    protocolLogic.handleShipResult(
                                        4,
                                        2,
                                        true,
                                        shoppingInfo,
                                        cmdSend?.transUniqFlag ?: "",
                                        9,
                                        "0",
                                        "",
                                        inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                        returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                        resultListener
                                    )
                                }
                                // 255 again gives no outcome call, only the isCanShipCode report
                                // below.
                                255 -> {

                                }
                                else -> {
                                    protocolLogic.handleShipResult(
                                        4,
                                        3,
                                        false,
                                        shoppingInfo,
                                        cmdSend?.transUniqFlag ?: "",
                                        9,
                                        "0",
                                        "",
                                        inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                        returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                        resultListener
                                    )
                                }
                            }
                            //上报是否还可以继续出货
                            val isCanShipCode =
                                protocolLogic.getErrCode()?.isCanShipCode(errCode?.toIntOrNull() ?: 0) ?: false
                            // The non-numeric-to-0 rule for ERRCODE applies here too.
                            protocolLogic.handleShipResult(
                                4,
                                4,
                                isCanShipCode,
                                shoppingInfo,
                                cmdSend?.transUniqFlag ?: "",
                                9,
                                "0",
                                "",
                                inputMap?.toMutableMap() as MutableMap<String, Any>?,
                                returnAsIsMap?.toMutableMap() as MutableMap<String, Any>,
                                resultListener
                            )
                        }
                        return protocolLogic.getNextCmdInfo(
                            0,
                            -1,
                            index,
                            cmdSendList
                        )
                    }
                    else -> {
                        return null
                    }
                }


            }
        }

        // Reached when iMsgType is neither 4 nor 5, including the -1 default.
        return null
    }

    /**
     * 获取json 格式的对象
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        if (datas == null) return null
        // Frames under 12 bytes give null; otherwise the 3 last and 7 first bytes are left out of
        // the copy.
        if (datas.size < 12) return null
        try {
            val valueVideo = ByteArray(datas.size - 10)
            System.arraycopy(datas, 7, valueVideo, 0, valueVideo.size)
            val jsonStr = String(valueVideo, Charsets.UTF_8)
            // A parse error or a non-object payload is logged and gives null, and the callers go
            // on with a null jsonObject.
            return JsonParser.parseString(jsonStr).getAsJsonObject()
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "getCmdJsonObject e:" + e)
            return null
        }
    }

    /**
     * 获取当前柜的驱动信息
     */
    private fun getCabinetInfo(protocolLogic: IProtocolLogic): DriverInfoBase? {
        // -1 marks a missing config or index; in that case no lookup is made and null is returned.
        var cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        if (cabinetIndex == -1) return null
        // Also null when the driver info, its map or the entry for that index is absent.
        return protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)

    }
}
