/*
 * Checks a serial device by sending one hex command and reading one reply, then reports the
 * outcome as a SerialResult. onOpen writes the command to the output stream, waits briefly, makes
 * a single read, and turns an end-of-stream, an empty read or a thrown error into a failure
 * message. If the caller supplies a command, the reply comes back as hex; if not, a built-in
 * command is sent and success is reported as a localized string. getCMD builds separate framed
 * commands with start and end markers and a length field, and finishes each one through CrcUtil.
 */
package com.ys.controller.aboutSerialPort

import android.os.SystemClock
import android.text.TextUtils
import com.ys.driver.common.protocol.CrcUtil
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.io.InputStream
import java.io.OutputStream

class Stand5inchAction(group: String = "0", private val slot: Int = 1) : ReadSerialStatus.IAction {
    private val TAG = "SerialPortSettingViewModel"
    private val groupId: String

    /**
     * An empty group or "NONE" becomes "0", and a value containing "|" is cut to its first
     * character, so "2|5" gives "2" and "12|5" gives "1".
     */
    init {
        var group = group
        if (TextUtils.isEmpty(group) || "NONE" == group) group = "0"
        if (group.contains("|")) group = group.substring(0, 1)
        groupId = group
    }

    override fun onOpen(out: OutputStream, input: InputStream, writeHex: String?): SerialResult {
        try {
            YsLog.getInstance().d(TAG, "开始串口通信")
            // Only a null writeHex falls back to the built-in command; a blank string is passed to
            // Bytes.toBytes unchanged.
            val writeDataHex = writeHex ?: "02000400000000035780"
            val data = Bytes.toBytes(writeDataHex)
            YsLog.getInstance().d(TAG, "write: $writeDataHex")
            // A failed write is only logged, and the method still goes on to read a reply.
            try {
                out.write(data)
                out.flush()
                YsLog.getInstance().d(TAG, "指令发送成功")
            } catch (e: Exception) {
                YsLog.getInstance().d(TAG, "发送指令失败: ${e.message}")
            }

            // The pause gives the device time to answer before the single read below.
            SystemClock.sleep(50)
            YsLog.getInstance().d(TAG, "等待设备响应...")

            val buffer = ByteArray(512)
            // Only one read of at most 512 bytes is made, and whatever it returns is taken as the
            // whole reply.
            val size = input.read(buffer)
            YsLog.getInstance().d(TAG, "read: ${Bytes.toHex(buffer, 0, size)}")

            // -1 means the stream has ended and 0 means nothing arrived; both throw
            // RuntimeExceptions, which the catch below turns into failure results.
            if (size == -1) {
                throw RuntimeException("串口连接已关闭")
            } else {
                if (size > 0) {
                    YsLog.getInstance().d(TAG, "接收数据: ${Bytes.toHex(buffer, 0, size)}")
                    val responseHex = Bytes.toHex(buffer, 0, size)
                    
                    // A caller-supplied command gets the raw reply as hex; the default command
                    // only confirms that the device answered.
                    if (writeHex != null && !writeHex.isBlank()) {
                        return SerialResult.success(responseHex)
                    } else {
                        return SerialResult.success(YsServiceManager.getInstance().getString(R.string.bg_communication_normal))
                    }
                } else {
                    throw RuntimeException("无通信")
                }
            }
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "串口通信失败 ${e.message}")
            // IllegalArgumentException is a subclass of RuntimeException, so it must be checked
            // first; the two RuntimeExceptions thrown above keep their own messages.
            val errorMessage = when (e) {
                is IllegalArgumentException -> "参数错误: ${e.message}"
                is RuntimeException -> e.message ?: "通信异常"
                else -> "未知错误: ${e.message}"
            }
            return SerialResult.failure(errorMessage)
        }
    }

    override fun onClose(code: Int, message: String) {
        YsLog.getInstance().d(TAG, "onClose: $code->$message")
    }

    /**
     * Frame layout: STX, then a two-byte length (size minus 6, high byte first), then b, id and
     * sn. Data starts at index 6, ETX sits at size-3, and the last two bytes stay zero until
     * getDataCrc. For example, 4 data bytes give a 13-byte array with length bytes 0x00 and 0x07
     * and ETX at index 10, and no data gives 9 bytes with length 3 and ETX at index 6.
     */
    fun getCMD(b: Byte, id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        val out = if (data == null || data.isEmpty()) {
            ByteArray(9)
        } else {
            ByteArray(9 + data.size).also {
                data.copyInto(it, 6)
            }
        }

        out[0] = CMD_STX
        out[1] = ((out.size - 6) / 256).toByte()   // 长度高字节
        out[2] = ((out.size - 6) % 256).toByte()   // 长度低字节
        out[3] = b
        out[4] = id
        out[5] = sn
        out[out.size - 3] = CMD_ETX

        return getDataCrc(out)
    }

    private fun getDataCrc(data: ByteArray): ByteArray {
        return CrcUtil.getCrc(data);
    }

    override fun timeout(): Int {
        return 30
    }

    companion object {
        const val CMD_STX: Byte = 0x02
        const val CMD_ETX: Byte = 0x03
    }
}
