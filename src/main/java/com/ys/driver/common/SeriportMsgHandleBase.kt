/*
 * Handles serial-port callbacks for one protocol and extracts complete frames from received hex
 * text. Every send, receive and step event is logged, and results and failures are forwarded to
 * the IProtocolLogic given at construction. onVerifyCommand works on a StringBuilder of hex
 * characters that the caller keeps between calls. onVerifyCommandHandle trims that buffer to a
 * start flag, reads the length, checks the end flag and CRC, and removes only the bytes it
 * consumed or discarded. Failures reach the protocol logic with a numeric kind: 1 or 2 for send
 * busy or cache timeouts, and 1, 2 or 3 for a receive timeout, error or invalid data.
 */
package com.ys.driver.common

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.logger.YsLog
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.tools.utils.DataUtils

/**
 * Open so subclasses can reuse the frame extraction and callback forwarding; the protocol logic is
 * fixed for the life of the handler.
 */
open class SeriportMsgHandleBase constructor(protocolLogic: IProtocolLogic) :
    SeriportCallBack {
    private val tag: String = SeriportMsgHandleBase::class.java.simpleName
    /**
     * Frame markers are two hex characters, one byte, each; every offset into the buffer counts
     * hex characters, two per byte.
     */
    val CMD_START_FLAG = "02"
    val CMD_END_FLAG = "03"
    private val protocolLogic = protocolLogic

    override fun onSend(isBusyTrans: Boolean, isBusy: Boolean, data: String) {
        YsLog.getInstance().i(tag, "onSend isBusyTrans:"+isBusyTrans+" isBusy:"+isBusy+" data:"+data)
    }

    override fun onSendBusyTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onSendBusyTimeOut sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        // Kind 1 marks a busy timeout; whatever the protocol logic returns goes back to the serial
        // port unchanged.
        return protocolLogic.onSendFail(1, sendHex, index, cmdSendList)
    }

    override fun onSendCacheTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onSendCacheTimeOut sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        // Kind 2 marks a cache timeout and shares onSendFail with the busy case.
        return protocolLogic.onSendFail(2, sendHex, index, cmdSendList)
    }

    override fun onSendError(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onSendError dataHex:"+dataHex+" sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        // A send error is only logged, and no command result is given back.
        return null
    }

    override fun onVerifyCommand(stringBuilder: StringBuilder): String? {
        YsLog.getInstance().i(tag, "onVerifyCommand stringBuilder:"+stringBuilder)
        // The handler is called again while it returns "" and the buffer still holds text, because
        // "" means bytes were discarded and a frame may still follow. "-1" stops the loop, because
        // the rest is an incomplete frame that stays buffered for the next read.
        var rspDataHex = onVerifyCommandHandle(stringBuilder)
        while (rspDataHex.isEmpty() && stringBuilder.isNotEmpty()) {
            rspDataHex = onVerifyCommandHandle(stringBuilder)
            if ("-1" == rspDataHex) {
                rspDataHex = ""
                break
            }
        }
        // "-1" is internal, so callers only ever see a full frame in hex or "" when nothing is
        // ready.
        if ("-1" == rspDataHex) {
            rspDataHex = ""
        }
        return rspDataHex
    }

    override fun onReceiveCommand(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onReceiveCommand dataHex:"+dataHex+" sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        return protocolLogic.onReceiveCommandSuccess(dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceviceTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onReceviceTimeOut dataHex:"+dataHex+" sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        // Receive failures use onReceviceFail with kind 1 for a timeout, 2 for an error and 3 for
        // invalid data.
        return protocolLogic.onReceviceFail(1, dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceviceError(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        YsLog.getInstance().i(tag, "onReceviceError dataHex:"+dataHex+" sendHex:"+byteArrayToHexString(sendHex)+" index:"+index)
        return protocolLogic.onReceviceFail(2, dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceiveCommandInvalid(dataHex: String?): YsCmdResult? {
        YsLog.getInstance().i(tag, "onReceiveCommandInvalid dataHex:"+dataHex)
        // Invalid data has no matching sent command, so null bytes, index -1 and a null list are
        // passed.
        return protocolLogic.onReceviceFail(3, dataHex, null, -1, null)
    }

    override fun onStep(
        setp: Int,
        isBusyTrans: Boolean,
        isBusy: Boolean,
        key: String,
        data: String?,
        desc: String?
    ) {
        YsLog.getInstance().i(tag, "onStep setp:"+setp+" isBusyTrans:"+isBusyTrans+" isBusy:"+isBusy+" key:"+key+" data:"+data+" desc:"+desc)
    }

    /**
     * A frame in hex characters is: start flag 02, a four-character length N, N data bytes, end
     * flag 03, then two more bytes, for N*2+12 characters in total. For example, length 0002 gives
     * 16 characters, with the end flag at characters 10-11. Returns the frame and removes it from
     * the buffer, returns "" after discarding bytes, or returns "-1" when the frame is not
     * complete yet.
     */
    private fun onVerifyCommandHandle(stringBuilder: StringBuilder): String {
        val cmdStartFlag = CMD_START_FLAG
        val cmdEndFlag = CMD_END_FLAG
        var endIndex: Int

        // Drop leading bytes until the buffer starts with the start flag
        while (!stringBuilder.startsWith(cmdStartFlag) && stringBuilder.isNotEmpty()) {
            // A single leftover character cannot hold a flag, so it is cleared and the loop ends;
            // deleting two characters at a time keeps the buffer aligned on bytes.
            if (stringBuilder.length < cmdStartFlag.length) {
                stringBuilder.setLength(0)
                continue
            }
            stringBuilder.delete(0, cmdStartFlag.length)
        }

        // Twelve characters is the size of a frame with no data, the least needed to read the
        // length and the trailing bytes.
        if (stringBuilder.length < 12) {
            return "-1"
        }

        val subCmdHex = stringBuilder.substring(2, 6)
        // The length counts data bytes only, read as a hex number; a non-hex length field makes
        // toInt throw.
        val len = subCmdHex.toInt(16)

        // Checks run only once the whole declared frame has arrived; for example, N = 0x10 needs
        // 44 characters.
        if (stringBuilder.length >= len * 2 + 12) {
            endIndex = len * 2 + 12
            val rspDataHex = stringBuilder.substring(0, endIndex)
            // The end flag sits six characters before the end of the frame, ahead of the final two
            // bytes.
            val endFlagHex = rspDataHex.substring(rspDataHex.length - 6, rspDataHex.length - 6 + 2)
            if (endFlagHex != cmdEndFlag) {
                // A wrong end flag means this 02 was not a real start, so that byte is dropped and
                // the rest is scanned again recursively.
                stringBuilder.delete(0, cmdStartFlag.length)
                return onVerifyCommandHandle(stringBuilder)
            } else {
                //validate crc
                val cmd = DataUtils.hexToByteArr(rspDataHex)
                if (null == cmd) {
                    return ""
                } else if (YsProtoCrcCmd.isVerifyCmd(cmd)) {
                    // Only a frame that passes isVerifyCmd is removed from the buffer and
                    // returned.
                    stringBuilder.delete(0, rspDataHex.length)
                    return rspDataHex
                } else {
                    // After a CRC failure, skip to the next start flag if it lies on a byte
                    // boundary. Otherwise the failed start byte is dropped.
                    val startFlagIndex = stringBuilder.indexOf(CMD_START_FLAG, cmdStartFlag.length)
                    // The search starts after the failed start flag. An odd index means the 02
                    // straddles two bytes, and -1 means none was found. Because -1 % 2 is -1 in
                    // Kotlin, both of these cases fall through to dropping one byte.
                    if (startFlagIndex % 2 == 0) {
                        stringBuilder.delete(0, startFlagIndex)
                        return onVerifyCommandHandle(stringBuilder)
                    }
                    stringBuilder.delete(0, cmdStartFlag.length)
                    return ""
                }
            }
        } else {
            // The frame is incomplete, so it is left untouched in the buffer until more data
            // arrives.
            return "-1"
        }
    }

    /**
     * Produces two lower-case hex digits per byte for logging; null input gives null, which logs
     * as the text null.
     */
    private fun byteArrayToHexString(data: ByteArray?): String? {
        var result: String? = null
        if (null != data)
            result = data.joinToString("") { String.format("%02x", it) }
        return result
    }
}
