/*
 * Checks whether a serial device answers: onOpen writes one fixed request frame, waits briefly,
 * reads one reply, and returns success if any bytes arrived or failure if none did or an exception
 * occurred. getCMD builds framed commands with a length field and an end marker and passes them to
 * CrcUtil, but onOpen does not use it.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

import android.os.SystemClock
import android.text.TextUtils
import com.ys.controller.aboutSerialPort.Bytes
import com.ys.driver.common.protocol.CrcUtil
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.io.InputStream
import java.io.OutputStream

class Stand5inchAction(group: String, private val slot: Int) : ReadSerialStatus.IAction {
    private val TAG: String = this::class.java.simpleName;
    private val groupId: String
    /**
     * Normalises group: an empty value or "NONE" becomes "0", and a value containing "|" keeps
     * only its first character, so "12|3" gives "1".
     */
    init {
        var processedGroup = group
        if (TextUtils.isEmpty(processedGroup) || "NONE" == processedGroup) {
            processedGroup = "0"
        }
        if (processedGroup.contains("|")) {
            processedGroup = processedGroup.substring(0, 1)
        }
        groupId = processedGroup
    }

    constructor() : this("0", 1)
    override fun timeout(): Int {
        return 10
    }

    companion object {
        const val CMD_STX: Byte = 0x02
        const val CMD_ETX: Byte = 0x03
    }

    override fun onOpen(outputStream: OutputStream, inputStream: InputStream): SerialResult? {
        return try {
            YsLog.instance.d(TAG, "onOpen: ")
            // 写入数据
            val dataHex = "02000400000000035780"
            val data = Bytes.toBytes(dataHex)
            YsLog.instance.d(TAG, "write: $dataHex")
            outputStream.write(data)
            outputStream.flush()
            // Gives the device 50 ms to answer before the single read, which takes whatever has
            // arrived, up to 512 bytes.
            SystemClock.sleep(50)
            val packageBytes: ByteArray = ByteArray(512)
            val actual = inputStream.read(packageBytes)
            YsLog.instance.d(TAG, "read: " + Bytes.toHex(packageBytes, 0, actual))
            // A count of zero or less means no reply, and throwing sends that case into the catch,
            // which returns a failure carrying the message.
            if (actual <= 0) {
                throw RuntimeException("无通信")
            }
            SerialResult.success(YsServiceManager.instance.getString(R.string.bg_communication_normal))
        } catch (e: Exception) {
            e.printStackTrace()
            SerialResult.failure(e.message.toString())
        }

    }

    override fun onClose(code: Int, msg: String) {
        YsLog.instance.d(TAG, "onClose: $code->$msg")
    }

    fun getCMD(CMD: Byte, id: Byte, sn: Byte, Data: ByteArray?): ByteArray {
        val CmdData: ByteArray = if (Data != null && Data.isNotEmpty()) {
            // The payload starts at index 6, after the six header bytes; of the nine extra bytes,
            // the other three hold the end marker and two trailing bytes left zero here.
            ByteArray(Data.size + 9).let {
                Data.copyInto(it, 6);
                it
            }
        } else {
            ByteArray(9)
        }
        CmdData[0] = CMD_STX
        // Bytes 1 and 2 store the size minus 6, high byte first: a 3-byte payload gives size 12
        // and length 0x00, 0x06, while no payload gives 9 bytes and length 3.
        CmdData[1] = ((CmdData.size - 6) / 256).toByte()
        CmdData[2] = ((CmdData.size - 6) % 256).toByte()
        CmdData[3] = CMD
        CmdData[4] = id
        CmdData[5] = sn
        CmdData[CmdData.size - 3] = CMD_ETX
        return getDataCrc(CmdData)
    }

    private fun getDataCrc(pnBuf: ByteArray): ByteArray {
        val crc = CrcUtil.getCrc(pnBuf)
        return crc
    }
}
