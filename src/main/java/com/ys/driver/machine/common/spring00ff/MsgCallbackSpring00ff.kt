/*
 * Serial port callback for the 5001 board: it cuts received hex text into frames and passes send
 * and receive outcomes to the protocol logic. A frame starts with the main board id as one hex
 * byte, is CMD_LENGTH hex characters long and ends in a sum checksum. onVerifyCommand pulls frames
 * out of the shared receive buffer through onVerifyCommandHandle and isValidDataPacket. The
 * timeout and error hooks forward to protocolLogic with a numeric failure kind.
 */
package com.ys.driver.machine.common.spring00ff

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.tools.utils.DataUtils

open class MsgCallbackSpring00ff(private val protocolLogic: IProtocolLogic) : SeriportCallBack {
    private val TAG: String = "MsgCallbackSpring00ff"
    private val boardId: Int
    private val CMD_START_FLAG: String
    /**
     * Counted in hex characters, so a frame is 5 bytes: the start byte, three more bytes and the
     * checksum byte.
     */
    private val CMD_LENGTH = 10

    init {
        val cabinetConfig = protocolLogic.getCabinetConfig()
        // Falls back to board id 0 when there is no cabinet config. The start flag is fixed for
        // the life of the object.
        this.boardId = cabinetConfig?.mainBoardId ?: 0
        this.CMD_START_FLAG = DataUtils.intTo1ByteHex(boardId)
    }

    override fun onStep(
        setp: Int,
        isBusyTrans: Boolean,
        isBusy: Boolean,
        key: String,
        data: String?,
        desc: String?
    ) {
    }

    // The port reports a sent frame as hex text only; the bytes go on to the protocol logic with
    // no command index (-1) and no command list.
    override fun onSend(isBusyTrans: Boolean, isBusy: Boolean, data: String) {
        val sendData = DataUtils.hexToByteArr(data)?.takeIf { it.isNotEmpty() } ?: return
        onSend(isBusyTrans, isBusy, sendData, -1, emptyList())
    }

    fun onSend(
        isBusyTrans: Boolean,
        isBusy: Boolean,
        sendData: ByteArray,
        index: Int,
        cmdSendList: List<YsCommand>
    ): YsCmdResult? {
        return protocolLogic.onSendSuccess(sendData, index, cmdSendList)
    }

    override fun onSendBusyTimeOut(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        YsLog.getInstance()
            .i(TAG, "onSendBusyTimeOut sendHex:" + byteArrayToHexString(sendHex) + " index:" + index)
        // Failure kind 1 marks a busy timeout; onSendCacheTimeOut passes 2 for a cache timeout.
        return protocolLogic.onSendFail(1, sendHex, index, cmdSendList)
    }

    override fun onSendCacheTimeOut(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onSendCacheTimeOut sendHex:" + byteArrayToHexString(sendHex) + " index:" + index
            )
        return protocolLogic.onSendFail(2, sendHex, index, cmdSendList)
    }

    override fun onSendError(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onSendError dataHex:" + dataHex + " sendHex:" + byteArrayToHexString(sendHex) + " index:" + index
            )
        // Only logs. Unlike the timeout hooks, it does not call protocolLogic, and it returns
        // null.
        return null
    }

    fun onIsInvaildCommand(data: String?): Boolean {
        return false
    }

    /**
     * Keeps calling the handler while it returns "" (a corrupt frame was dropped) and text
     * remains, so one call can skip several bad frames. A "-1" (too little data) ends the search.
     * Both outcomes reach the port as "", meaning no frame yet.
     */
    override fun onVerifyCommand(stringBuilder: StringBuilder): String? {
        var data = onVerifyCommandHandle(stringBuilder)
        while (data.isEmpty() && stringBuilder.isNotEmpty()) {
            data = onVerifyCommandHandle(stringBuilder)
            if ("-1" == data) {
                data = ""
                break
            }
        }
        if ("-1" == data) {
            data = ""
        }
        return data
    }

    override fun onReceiveCommand(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        return protocolLogic.onReceiveCommandSuccess(dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceviceTimeOut(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onReceviceTimeOut dataHex:" + dataHex + " sendHex:" + byteArrayToHexString(sendHex) + " index:" + index
            )
        return protocolLogic.onReceviceFail(1, dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceviceError(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onReceviceError dataHex:" + dataHex + " sendHex:" + byteArrayToHexString(sendHex) + " index:" + index
            )
        return protocolLogic.onReceviceFail(2, dataHex, sendHex, index, cmdSendList)
    }

    override fun onReceiveCommandInvalid(dataHex: String?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onReceiveCommandInvalid dataHex:" + dataHex)
        // Kind 3 marks an invalid frame. No sent command is involved, so the index is -1 and the
        // list is null.
        return protocolLogic.onReceviceFail(3, dataHex, null, -1, null)
    }

    fun onCommandInterrupt(command: YsCommand?): Boolean {
        return false
    }

    // 对齐到帧头后截取一帧并校验，"-1" 表示数据不足
    private fun onVerifyCommandHandle(stringBuilder: StringBuilder): String {
        // Drops two characters (one hex byte) at a time until the flag leads, which keeps byte
        // alignment. A tail shorter than the flag is cleared.
        while (!stringBuilder.startsWith(CMD_START_FLAG) && stringBuilder.isNotEmpty()) {
            if (stringBuilder.length < CMD_START_FLAG.length) {
                stringBuilder.setLength(0)
            } else {
                stringBuilder.delete(0, CMD_START_FLAG.length)
            }
        }
        if (stringBuilder.length < CMD_LENGTH) {
            return "-1"
        }
        val length = stringBuilder.substring(0, CMD_LENGTH)
        if (isValidDataPacket(length)) {
            stringBuilder.delete(0, length.length)
            return length
        } else {
            // Removes the failed start byte, then jumps to the next flag only if it starts on a
            // byte boundary. indexOf gives -1 when no flag is left, and -1 % 2 is -1, so the
            // method returns "" and leaves the rest for the next pass.
            stringBuilder.delete(0, 2)
            val nowIndex = stringBuilder.indexOf(CMD_START_FLAG)
            if (nowIndex % 2 == 0) {
                stringBuilder.delete(0, nowIndex)
                return onVerifyCommandHandle(stringBuilder)
            }
            return ""
        }
    }

    private fun byteArrayToHexString(data: ByteArray?): String? {
        // Writes two lowercase digits per byte. A null array yields null, which the log strings
        // print as "null".
        return data?.joinToString("") { "%02x".format(it) }
    }

    // 最后一个字节为前面所有字节之和的校验
    private fun isValidDataPacket(dataPacket: String): Boolean {
        val hexBytes = DataUtils.hexStringToBytes(dataPacket)
        var dataSum: Byte = 0.toByte()
        if (hexBytes == null || hexBytes.isEmpty()) {
            return false
        }
        val length = hexBytes.size
        // Byte addition wraps modulo 256. For 01 02 03 04 the sum is 0x0A, so 010203040A passes;
        // FF plus 02 wraps to 01.
        for (i in 0..<length - 1) {
            dataSum = (dataSum + hexBytes[i]).toByte()
        }
        return dataSum == hexBytes[length - 1]
    }
}
