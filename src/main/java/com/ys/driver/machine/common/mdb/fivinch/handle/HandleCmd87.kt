/*
 * Forwards a device reply for the command at index to listeners without judging success. The
 * payload JSON from getCmdJsonObject goes into callBackJson as sDataJsonStr, along with iMsgType
 * and any input parameters. The result map built with error code "0" reaches the command's
 * listener before callBackJson reaches the global listener. The next command is then requested
 * with code 0 and the value of protocolLogic.getSn(false).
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

import kotlin.text.Charsets

class HandleCmd87 {
    private val TAG = "HandleCmd84"

    fun OnHandleCmd87Json(
            protocolLogic: IProtocolLogic,
            bytesRcvCmd: ByteArray,
            sendHex: ByteArray?, index: Int,
            cmdSendList: List<YsCommand>?,
            onResult: IResultListener?
    ): YsCmdResult? {
        val ysCommand = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(ysCommand)
        val resultListener = protocolLogic.getResultListener(ysCommand)
        val returnAsIsMap = protocolLogic.getReturnAsIsMap(ysCommand)
        val returnAsIsMapExists = returnAsIsMap ?: mutableMapOf()
        val iMsgType = ysCommand?.map?.get("iMsgType") as? Int ?: -1
        // Masking to 0..255 makes the status byte log as unsigned, e.g. 0xF0 as 240 rather than
        // -16.
        val status = bytesRcvCmd[6].toInt() and 0xff
        var jsonObject = getCmdJsonObject(bytesRcvCmd) ?: JsonObject()
        YsLog.getInstance()
                .i(TAG, "OnHandleCmd87Json iMsgType:$iMsgType index:$index status:$status jsonObject:$jsonObject")
        var callBackJson = LinkedHashMap<String, Any?>()
        inputMap?.let {
            callBackJson["inputParamsMap"] = it
        }
        // No iResultCode is set in this map, so listeners get no success flag from it.
        callBackJson["iMsgType"] = iMsgType
        callBackJson["sDataJsonStr"] = jsonObject.toString()
        val transUniqFlag = ysCommand?.transUniqFlag ?: ""
        val resultMap = protocolLogic.getResultMap(
                iMsgType,
                transUniqFlag, 9,
                "0", "", callBackJson, returnAsIsMapExists
        )
        resultListener?.onResult(resultMap?.toMutableMap())
        protocolLogic.getGlobalListener().sendMessage(callBackJson as Map<String, Any>)
        return protocolLogic.getNextCmdInfo(0, protocolLogic.getSn(false), index, cmdSendList)
    }



    /**
     * 获取返回中DataJsonStr的值
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {

        // The payload runs from byte 7 up to the last three bytes, size - 10 bytes in all; frames
        // under 12 bytes, and JSON that is not an object, give null.
        if (datas != null && datas.size >= 12) {
            try {
                val data = ByteArray(datas.size - 10)
                System.arraycopy(datas, 7, data, 0, data.size)
                val jsonStr = String(data, Charsets.UTF_8)
                return JsonParser.parseString(jsonStr).asJsonObject
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "getCmdJsonObject e:$e")
            }
        }
        return null
    }

    /**
     * Returns null when there is no cabinet config or no cabinet index; otherwise it returns the
     * entry for that index in driverInfoBaseMap, or null when the driver info or that entry is
     * missing.
     */
    private fun getCabinetInfo(protocolLogic: IProtocolLogic): DriverInfoBase? {
        var cabinetIndex = -1
        protocolLogic.getCabinetConfig()?.cabinetIndex?.let { index ->
            cabinetIndex = index
        }
        if (cabinetIndex == -1) {
            return null
        }
        return protocolLogic.getDriverInfo()?.driverInfoBaseMap?.let {
            it[cabinetIndex]
        }
    }

}
