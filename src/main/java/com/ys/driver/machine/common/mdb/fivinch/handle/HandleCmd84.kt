/*
 * Handles an 84 answer by logging the message type, the index and the frame's JSON payload, then
 * requesting the next command of the list with a fresh getSn(true) value. It does this whatever
 * the payload holds. The JSON extraction and the cabinet lookup work the same way as in
 * HandleCmd81.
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
import java.util.LinkedHashMap
import kotlin.text.Charsets

class HandleCmd84 {
    private val TAG: String = "HandleCmd84"

    fun OnHandleCmd84Json(
        protocolLogic: IProtocolLogic,
        bytesRcvCmd: ByteArray,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
        onResult: IResultListener?
    ): YsCmdResult? {
        // A non-null list with an index outside it throws IndexOutOfBoundsException.
        var cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        var returnAsIsMap = protocolLogic.getReturnAsIsMap(cmdSend)
        if (returnAsIsMap == null) returnAsIsMap = LinkedHashMap()
        var iMsgType =
            cmdSend?.map?.get("iMsgType" as Any?) as? Int ?: -1

        //json 格式
        val jsonObject = getCmdJsonObject(bytesRcvCmd)

        YsLog.getInstance()
            .i(TAG, "OnHandleCmd81Json iMsgType:" + iMsgType + " index:" + index + " jsonObject:" + jsonObject)
        // There is no branch on iMsgType or on the payload, so every 84 answer that reaches this
        // handler continues the list.
        return protocolLogic.getNextCmdInfo(0, protocolLogic.getSn(true), index, cmdSendList)
    }

    /**
     * 获取json 格式的对象
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        if (datas == null) return null
        // Frames under 12 bytes give null; otherwise the bytes from index 7 up to the last 3 are
        // parsed.
        if (datas.size < 12) return null
        try {
            val valueVideo = ByteArray(datas.size - 10)
            System.arraycopy(datas, 7, valueVideo, 0, valueVideo.size)
            val jsonStr = String(valueVideo, Charsets.UTF_8)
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
        // -1 marks a missing config or index, and null is returned without a lookup.
        var cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        if (cabinetIndex == -1) return null
        return protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)

    }
}
