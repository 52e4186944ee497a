/*
 * Handles a received serial frame that carries a JSON payload. It looks up the pending command at
 * the given index and wraps the decoded JSON in a result map. It sends that map first to the
 * command's own result listener and then to the global listener. After that it walks the known
 * top-level keys and the COIN, BILL and CASHLESS arrays. Coin and bill ENABLE strings are copied
 * into the pay device's CashCardInfo, which other code shares. Finally it asks the protocol logic
 * for the next command to send.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.pay.CashCardInfo
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfoBase
import com.ys.tools.utils.JsonUtils
import kotlin.text.Charsets

/**
 * Holds no state besides the log tag, so one instance can handle any number of frames.
 */
class HandleCmd83 {
    private val TAG = "HandleCmd83"

    /**
     * Returns whatever protocolLogic.getNextCmdInfo builds for the command after index. The
     * listeners are notified before any JSON field is read, so they have already seen the data if
     * a later step throws out of this method.
     */
    fun OnHandleCmd83Json(
        protocolLogic: IProtocolLogic,
        bytesRcvCmd: ByteArray,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
        onResult: IResultListener?
    ): YsCmdResult? {
        // A null list gives a null current command and every lookup below falls back to its
        // default. A non-null list must contain index, or get throws.
        val cmdCurrent = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdCurrent)
        val resultListener = protocolLogic.getResultListener(cmdCurrent)
        // Falls back to a fresh empty map when the command has no return-as-is map, so
        // getResultMap always receives a non-null map.
        val resultMap = protocolLogic.getReturnAsIsMap(cmdCurrent) ?: mutableMapOf()
        //指令消息类型
        val iMsgType = cmdCurrent?.map?.get("iMsgType") as? Int ?: -1
        // Null when the frame is too short or its payload does not parse as a JSON object.
        val jsonObject = getCmdJsonObject(bytesRcvCmd)

        YsLog.instance.i(TAG, "OnHandleCmd83Json iMsgType:$iMsgType index:$index jsonObject:$jsonObject")
        // The per-command listener and the global listener both receive this map, built once.
        val msgTypeDataResultMap = mutableMapOf<String, Any>()
        inputMap?.let {
            msgTypeDataResultMap["inputParamsMap"] = it
        }
        msgTypeDataResultMap["iMsgType"] = iMsgType
        // A string template of a null object yields the text "null", so this key is set even when
        // parsing failed.
        msgTypeDataResultMap["sDataJsonStr"] = "$jsonObject"
        // Set to 0 whatever the outcome of parsing.
        msgTypeDataResultMap["iResultCode"] = 0

        // The transaction flag falls back to an empty string when there is no current command. The
        // other literals are passed through unchanged.
        val result = protocolLogic.getResultMap(
            iMsgType,
            cmdCurrent?.transUniqFlag ?: "",
            9,
            "0",
            "",
            msgTypeDataResultMap,
            resultMap
        )
        // toMutableMap hands the listener a new mutable map. If getResultMap returns null, the
        // listener is called with null.
        resultListener?.onResult(result?.toMutableMap())

        // Runs after the per-command listener, so that listener always sees the result first.
        protocolLogic.getGlobalListener().sendMessage(msgTypeDataResultMap)

        // Each top-level scalar key follows the same pattern. The value is read with asString and
        // converted with toInt. A non-numeric string such as "2a", or an object or array, throws
        // inside the try and only prints a stack trace. So one bad key never stops the keys after
        // it.
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TMODE")) {
            try {
                val value = jsonObject!!["TMODE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TARGET")) {
            try {
                val value = jsonObject!!["TARGET"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "FROST")) {
            try {
                val value = jsonObject!!["FROST"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TWORK")) {
            try {
                val value = jsonObject!!["TWORK"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TUNIT")) {
            try {
                val value = jsonObject!!["TUNIT"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TDEVICE")) {
            try {
                val value = jsonObject!!["TDEVICE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TBIAMODE")) {
            try {
                val value = jsonObject!!["TBIAMODE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "TBLANGUAGE")) {
            try {
                val value = jsonObject!!["TBLANGUAGE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "LEDL")) {
            try {
                val value = jsonObject!!["LEDL"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "LPOWER")) {
            try {
                val value = jsonObject!!["LPOWER"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "GLHL")) {
            try {
                val value = jsonObject!!["GLHL"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "GPOWER")) {
            try {
                val value = jsonObject!!["GPOWER"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // run only scopes the array handling. An exception here is not caught: for example, COIN
        // that is not a JSON array or an element that is not an object leaves the method before
        // getNextCmdInfo is reached.
        run {
            if (JsonUtils.isJsonObjectHasKey(jsonObject, "COIN")) {
                // Get the "COIN" member value (assuming it's an array)
                val coinArray = jsonObject!!["COIN"].asJsonArray
                if (coinArray != null && coinArray.size() > 0) {
                    // Iterate over each element in the "COIN" array
                    for (i in coinArray) {
                        // Each array element must be a JSON object, or asJsonObject throws.
                        val elementJsonObject = i.asJsonObject
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "ENABLE")) {
                            try {
                                // The raw string is stored unchanged. If several COIN elements
                                // carry ENABLE, each overwrites the last, so the final one wins.
                                // When the pay device is absent or its card info is not a
                                // CashCardInfo, the safe cast makes both assignments no-ops.
                                val value = elementJsonObject["ENABLE"].asString
                                (protocolLogic.getPayDevice()?.getCashCardInfo() as? CashCardInfo)?.coinEnableHexData = value
                                (protocolLogic.getPayDevice()?.getCashCardInfo() as? CashCardInfo)?.needGetMDBParam = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Per-element numeric keys use the same try and toInt pattern as the
                        // top-level keys.
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "CHANGE")) {
                            try {
                                val value = elementJsonObject["CHANGE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "SCALE")) {
                            try {
                                val value = elementJsonObject["SCALE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "DECIMAL")) {
                            try {
                                val value = elementJsonObject["DECIMAL"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "TPCREDIT")) {
                            try {
                                elementJsonObject["TPCREDIT"].asString
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        JsonUtils.isJsonObjectHasKey(elementJsonObject, "TYINTUBE")
                    }
                }
            }
        }
        // BILL mirrors COIN, and a non-array value or a non-object element also escapes this
        // method uncaught.
        run {
            if (JsonUtils.isJsonObjectHasKey(jsonObject, "BILL")) {
                // Get the "BILL" member value (assuming it's an array)
                val billArray = jsonObject!!["BILL"].asJsonArray
                if (billArray != null && billArray.size() > 0) {
                    // Iterate over each element in the "BILL" array
                    for (i in billArray) {
                        val elementJsonObject = i.asJsonObject
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "ENABLE")) {
                            try {
                                // Bill ENABLE goes to billEnableHexData. The last element with
                                // ENABLE wins, and needGetMDBParam is cleared just as on the coin
                                // path. So an ENABLE in either group is enough to clear the flag.
                                val value = elementJsonObject["ENABLE"].asString
                                (protocolLogic.getPayDevice()?.getCashCardInfo() as? CashCardInfo)?.billEnableHexData = value
                                (protocolLogic.getPayDevice()?.getCashCardInfo() as? CashCardInfo)?.needGetMDBParam = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "CHANGE")) {
                            try {
                                val value = elementJsonObject["CHANGE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "ECROW")) {
                            try {
                                val value = elementJsonObject["ECROW"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "CHTYPE")) {
                            try {
                                val value = elementJsonObject["CHTYPE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "SCALE")) {
                            try {
                                val value = elementJsonObject["SCALE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "DECIMAL")) {
                            try {
                                val value = elementJsonObject["DECIMAL"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "TPCREDIT")) {
                            try {
                                elementJsonObject["TPCREDIT"].asString
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        // CASHLESS walks its array the same way. Its structure errors also escape uncaught.
        run {
            if (JsonUtils.isJsonObjectHasKey(jsonObject, "CASHLESS")) {
                // Get the "CASHLESS" member value (assuming it's an array)
                val cashlessArray = jsonObject!!["CASHLESS"].asJsonArray
                if (cashlessArray != null && cashlessArray.size() > 0) {
                    // Iterate over each element in the "CASHLESS" array
                    for (i in cashlessArray) {
                        val elementJsonObject = i.asJsonObject
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "ENABLE")) {
                            try {
                                // Unlike coin and bill, the cashless ENABLE value is only
                                // converted with toInt and is not written into CashCardInfo.
                                val value = elementJsonObject["ENABLE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "SCALE")) {
                            try {
                                val value = elementJsonObject["SCALE"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "DECIMAL")) {
                            try {
                                val value = elementJsonObject["DECIMAL"].asString
                                value.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (JsonUtils.isJsonObjectHasKey(elementJsonObject, "TPCREDIT")) {
                            try {
                                elementJsonObject["TPCREDIT"].asString
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        // The remaining top-level scalar keys are handled after all three arrays. So a structural
        // error in COIN, BILL or CASHLESS means these are never read.
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "ALIMIT")) {
            try {
                val value = jsonObject!!["ALIMIT"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "ARRAY")) {
            try {
                val value = jsonObject!!["ARRAY"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "SHAKE")) {
            try {
                val value = jsonObject!!["SHAKE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "DRIVE")) {
            try {
                val value = jsonObject!!["DRIVE"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (JsonUtils.isJsonObjectHasKey(jsonObject, "COMB")) {
            try {
                val value = jsonObject!!["COMB"].asString
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Passes the unchanged index and list on, so the protocol logic decides which command
        // follows.
        return protocolLogic.getNextCmdInfo(0, protocolLogic.getSn(false), index, cmdSendList)
    }

    /**
     * Cuts the JSON text out of the frame by fixed offsets. It returns null rather than throwing
     * on any short or malformed input.
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        // Frames under 12 bytes or null are rejected without parsing. At 12 bytes, 2 payload bytes
        // remain.
        if (datas != null && datas.size >= 12) {
            try {
                // The payload is size minus 10 bytes, copied from offset 7. This skips 7 leading
                // bytes and leaves 3 trailing bytes. For a 20-byte frame, 10 bytes are copied from
                // indices 7 through 16, and indices 17 to 19 are dropped.
                val linesBytes = ByteArray(datas.size - 6 - 4)
                System.arraycopy(datas, 6 + 1, linesBytes, 0, linesBytes.size)
                val jsonStr = String(linesBytes, Charsets.UTF_8)
                // parseString throws on malformed text and asJsonObject throws when the top level
                // is not an object, for example a bare array. Both are caught below, logged, and
                // turned into null.
                return JsonParser.parseString(jsonStr).asJsonObject
            } catch (e: Exception) {
                YsLog.instance.e(TAG, "getCmdJsonObject e:$e")
            }
        }
        return null
    }

    /**
     * Returns null when the cabinet config is missing, has no index, or its index equals -1,
     * because -1 is the sentinel for all three cases. Otherwise it looks the index up in the
     * driver info map, which may also yield null.
     */
    private fun getCabinetInfo(protocolLogic: IProtocolLogic): DriverInfoBase? {
        val channelCabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex?:-1
        if (channelCabinetIndex == -1) {
            return null
        }
        return protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(channelCabinetIndex)
    }

}
