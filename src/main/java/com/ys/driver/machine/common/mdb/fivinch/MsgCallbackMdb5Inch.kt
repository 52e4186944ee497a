/*
 * Pulls complete frames out of a buffer of serial hex text. onVerifyCommand calls
 * onVerifyCommandHandle repeatedly. Each call aligns the buffer on the start flag, reads the
 * length field and checks the end flag and the protocol check. It then removes and returns the
 * frame, or drops bad data and returns empty so another try is made, or returns -1 when more bytes
 * are needed.
 */
package com.ys.driver.machine.common.mdb.fivinch

import com.ys.driver.common.SeriportMsgHandleBase
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.YsProto5InchCmd
import com.ys.logger.YsLog
import com.ys.tools.utils.DataUtils

class MsgCallbackMdb5Inch(private val protocolLogic: IProtocolLogic) : SeriportMsgHandleBase(protocolLogic) {

    private val TAG = "MsgCallbackMdb5Inch"

    /**
     * 从缓存中校验并取出一帧完整数据
     * 数据长度：帧中第2~3字节，数据域的字节数。
     */
    override fun onVerifyCommand(stringBuilder: StringBuilder): String {
        YsLog.getInstance().i(TAG, "onVerifyCommand stringBuilder:$stringBuilder")
        //使用递归 注意点是溢出
        var source = onVerifyCommandHandle(stringBuilder)
        // An empty result with data left means bad bytes were dropped, so the next candidate is
        // tried. A result of -1 means the rest is incomplete and stays buffered for later data.
        while (source.isEmpty() && stringBuilder.isNotEmpty()) {
            source = onVerifyCommandHandle(stringBuilder)
            if (source == "-1") {
                source = ""
                break
            }
        }

        if (source == "-1") {
            return ""
        }
        return source
    }

    private fun onVerifyCommandHandle(stringBuilder: StringBuilder): String {
        // Skips leading data in steps of the flag's length and clears the buffer if fewer chars
        // than the flag remain.
        while (!stringBuilder.startsWith(CMD_START_FLAG) && stringBuilder.isNotEmpty()) {
            //再延迟一次循环
            if (stringBuilder.length < CMD_START_FLAG.length) {
                stringBuilder.setLength(0)
            } else {
                stringBuilder.delete(0, CMD_START_FLAG.length)
            }
        }
        //帧最小长度 6字节(12个Hex字符)
        val MIN_VALID_LENGTH = 6
        if (stringBuilder.length < MIN_VALID_LENGTH * 2) {
            return "-1"
        }
        //2. 数据长度
        val dataLen = stringBuilder.substring(2, 6).toInt(16)
        //3.一个完整的包
        if (stringBuilder.length >= MIN_VALID_LENGTH * 2 + dataLen * 2) {
            val source = stringBuilder.substring(0, MIN_VALID_LENGTH * 2 + dataLen * 2)
            //SD 1字节
            val sd = source.substring(source.length - 6, source.length - 4)
            if (sd != CMD_END_FLAG) {
                stringBuilder.delete(0, 2)
                return onVerifyCommandHandle(stringBuilder)
            }
            val data = DataUtils.hexToByteArr(source)
            if (data != null) {
                if (YsProto5InchCmd.isVerifyCmd(false, data)) {
                    stringBuilder.delete(0, source.length)
                    return source
                } else {
                    // 定位下一个开始标识 stringBuilder
                    stringBuilder.delete(0, 2)
                    val nextIndex = stringBuilder.indexOf(CMD_START_FLAG)
                    // 如果找到协议头 & // 剔除无效数据
                    if (nextIndex % 2 == 0) {
                        stringBuilder.delete(0, nextIndex)
                        return onVerifyCommandHandle(stringBuilder)
                    }
                    return ""
                }
            }
            return ""
        }
        return "-1"
    }


}
