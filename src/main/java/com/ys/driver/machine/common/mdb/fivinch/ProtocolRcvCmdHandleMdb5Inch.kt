/*
 * Decodes answer frames that arrive as hex text and routes each one by its command code to a
 * handler object, returning that handler's YsCmdResult, or null when the frame is dropped or not
 * handled. All handlers share one protocolLogic, which holds the serial numbers, the per-command
 * input maps and the result listeners. For codes 80, 81 and 84, byte 5 of the frame is first
 * compared with a stored serial number so a repeated frame is dropped. Only 80 also updates the
 * stored numbers when its frame is new. Codes 86, 89, 91 and A0 to A6, and any code without its
 * own method, go through onCommandOther, which dispatches only 87 and 8a.
 */
package com.ys.driver.machine.common.mdb.fivinch

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.IProtocolRcvCmdHandle
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd80
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd81
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd82
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd83
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd84
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd85
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd87
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd8A
import com.ys.driver.machine.common.mdb.fivinch.handle.HandleCmd90
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.tools.utils.DataUtils
import kotlin.text.Charsets

/**
 * Open, so a subclass can override single onCommand methods while keeping the shared handler
 * instances and the protocolLogic passed in here.
 */
open class ProtocolRcvCmdHandleMdb5Inch(private val protocolLogic: IProtocolLogic) :
    IProtocolRcvCmdHandle {
    private val TAG: String = "ProtocolRcvCmdHandleMdb5Inch"

    /**
     * One instance of each handler is created with this receiver and reused for every frame of its
     * code, so each handler's own fields last across frames.
     */
    private val handleCmd80: HandleCmd80 = HandleCmd80()
    private val handleCmd81: HandleCmd81 = HandleCmd81()
    private val handleCmd84: HandleCmd84 = HandleCmd84()
    private val handleCmd82: HandleCmd82 = HandleCmd82()
    private val handleCmd83: HandleCmd83 = HandleCmd83()
    private val handleCmd85: HandleCmd85 = HandleCmd85()
    private val handleCmd87: HandleCmd87 = HandleCmd87()
    private val handleCmd8A: HandleCmd8A = HandleCmd8A()
    private val handleCmd90: HandleCmd90 = HandleCmd90()


    override fun onCommand80(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // A null dataHex, or a null result from hexToByteArr, returns null before any stored
        // serial number is read or changed.
        val bytesRcvCmd = if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null
        if (bytesRcvCmd == null) return null
        //检测sn是否重复
        val snRcv: Byte = bytesRcvCmd[5]
        // The frame must have at least 7 bytes, since bytes 5 and 6 are read; a shorter array
        // throws ArrayIndexOutOfBoundsException. The stored type-2 value is cut to its low byte
        // before the compare, so a stored 261 (0x105) matches a received 0x05.
        val preQuerySn: Int = protocolLogic.getSnByType(2)
        if (snRcv == preQuerySn.toByte()) {
            YsLog.getInstance().i(TAG, "onCommand80 sn repeat preQuerySn:" + preQuerySn)
            return null
        } else {
            // On a new frame the type-1 value is copied into type 2 before getSn(true, 1) runs.
            // Type 2 therefore keeps the value as it was before that call, and the next 80 frame
            // is checked against it.
            protocolLogic.setSnByType(2, protocolLogic.getSnByType(1))
            protocolLogic.getSn(true, 1)
        }
        // With a non-null list, an index outside it throws IndexOutOfBoundsException; a null list
        // gives a null command.
        val cmdScd = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdScd)
        val iMsgType = cmdScd?.map?.get("iMsgType") as? Int

        //json 格式
        val cmdCode = bytesRcvCmd[6].toInt()
        val jsonObject = getCmdJsonObject(bytesRcvCmd)

        // The handler gets the whole decoded frame, not the JSON parsed above, and does its own
        // parsing and serial-number requests.
        return handleCmd80.OnHandleCmd80Json(
            protocolLogic,
            bytesRcvCmd,
            sendHex,
            index,
            cmdSendList,
            onResult
        )
    }

    override fun onCommand81(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        val bytesRcvCmd = if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null
        if (bytesRcvCmd == null) return null
        //检测sn是否重复
        val snRcv: Byte = bytesRcvCmd[5]
        // 81 and 84 compare with the type-3 value and store nothing. A frame with the same byte
        // keeps being dropped for as long as the type-3 value stays unchanged.
        val preSn: Int = protocolLogic.getSnByType(3)

        if (snRcv == preSn.toByte()) {
            YsLog.getInstance().i(TAG, "onCommand81 sn repeat preSn:" + preSn)
            return null
        }
        return handleCmd81.OnHandleCmd81Json(
            protocolLogic,
            bytesRcvCmd,
            sendHex,
            index,
            cmdSendList,
            onResult
        )
    }

    override fun onCommand82(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // 82, 83, 85 and 90 skip the serial-number check, so any frame that decodes goes straight
        // to its handler, even a repeated one.
        val bytesRcvCmd = (if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null) ?: return null
        return handleCmd82.OnHandleCmd82Json(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand83(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        val bytesRcvCmd = (if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null) ?: return null
        return handleCmd83.OnHandleCmd83Json(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand84(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        val bytesRcvCmd = if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null
        if (bytesRcvCmd == null) return null
        //检测sn是否重复
        val snRcv: Byte = bytesRcvCmd[5]
        val preSn: Int = protocolLogic.getSnByType(3)
        if (snRcv == preSn.toByte()) {
            YsLog.getInstance().i(TAG, "onCommand84 sn repeat preSn:" + preSn)
            return null
        }

        return handleCmd84.OnHandleCmd84Json(
            protocolLogic,
            bytesRcvCmd,
            sendHex,
            index,
            cmdSendList,
            onResult
        )
    }

    override fun onCommand85(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        val bytesRcvCmd = (if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null) ?: return null
        return handleCmd85.OnHandleCmd85Json(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand86(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // No request of this protocol is answered by 86: handled as any other answer
        return onCommandOther("86", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand89(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("89", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand90(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        val bytesRcvCmd = (if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null) ?: return null
        return handleCmd90.OnHandleCmd90Json(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommand91(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("91", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA0(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a0", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA1(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a1", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA2(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a2", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA3(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a3", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA4(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a4", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA5(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a5", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandA6(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // as 86
        return onCommandOther("a6", dataHex, sendHex, index, cmdSendList, onResult)
    }

    override fun onCommandOther(cmdIdHex: String, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // 87 and 8A have their own handlers; any other answer ends the list (null).
        val bytesRcvCmd = (if (dataHex != null) DataUtils.hexToByteArr(dataHex) else null) ?: return null
        // The id is matched as an exact string, so an uppercase "8A" falls into else. The ids
        // forwarded by onCommand86, 89, 91 and the A-range methods never match either.
        return when (cmdIdHex) {
            "87" -> handleCmd87.OnHandleCmd87Json(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
            "8a" -> handleCmd8A.OnHandleCmd8AJson(protocolLogic, bytesRcvCmd, sendHex, index, cmdSendList, onResult)
            else -> null
        }
    }

    /**
     * 获取json 格式的对象
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        if (datas == null) return null
        // At least 12 bytes are required: 7 are skipped in front and 3 at the end, which leaves at
        // least 2 bytes of JSON text.
        if (datas.size < 12) return null
        try {
            // The payload length is the size minus 10; for example, a 20-byte frame gives a
            // 10-byte copy of indexes 7 to 16.
            val valueVideo = ByteArray(datas.size - 10)
            System.arraycopy(datas, 7, valueVideo, 0, valueVideo.size)
            val jsonStr = String(valueVideo, Charsets.UTF_8)
            // Any decode or parse error is logged and gives null, including valid JSON that is not
            // an object, since getAsJsonObject throws in that case.
            return JsonParser.parseString(jsonStr).getAsJsonObject()
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "getCmdJsonObject e:" + e)
            return null
        }
    }


}
