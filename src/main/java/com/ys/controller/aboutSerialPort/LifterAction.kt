/*
 * Probes a lifter board over a serial port on behalf of ReadSerialStatus. onOpen writes a hex
 * command, pauses briefly, then reads one reply of up to 150 bytes on its own executor so the read
 * is bounded by 30 seconds. The reply hex decides the SerialResult, while ReadSerialStatus waits
 * only timeout() seconds before reporting a failure itself.
 */
package com.ys.controller.aboutSerialPort

import android.os.SystemClock
import android.text.TextUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class LifterAction : ReadSerialStatus.IAction {
    private val TAG = "SerialPortSettingViewModel"
    private val groupId: String
    private val slot: Int

    constructor() {
        this.groupId = "0"
        this.slot = 1
    }

    constructor(group: String, slot: Int) {
        // An empty or "NONE" group becomes "0"; for example "3|5" keeps "3", and "12|5" is cut to
        // "1".
        var id = if (TextUtils.isEmpty(group) || "NONE" == group) "0" else group
        // Only the first character is used when several groups are given
        if (id.contains("|")) {
            id = id.substring(0, 1)
        }
        this.groupId = id
        this.slot = slot
    }

    /**
     * ReadSerialStatus waits this many seconds for onOpen, which is much shorter than the
     * 30-second read limit below.
     */
    override fun timeout(): Int {
        return 5
    }

    override fun onOpen(out: OutputStream, input: InputStream, writeHex: String?): SerialResult {
        try {
            // With no caller command, a fixed default is sent, and a non-empty reply is then
            // reported with the localized normal-communication text instead of the raw hex.
            val msg = writeHex ?: "020003090000035D3F"

            val ii = Bytes.toBytes(msg)

            YsLog.getInstance().d(TAG, "write: $msg")
            out.write(ii)
            out.flush()

            SystemClock.sleep(100)
            SystemClock.sleep(50)

            YsLog.getInstance().d(TAG, "写入完成")

            var buffer = ByteArray(0)
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(Callable {
                buffer = ByteArray(150)
                input.read(buffer)
            })
            // future.get blocks for up to 30 seconds, and a TimeoutException is caught below as a
            // failure. The finally cancels the read and stops the executor in every case.
            val size = try {
                future[30, TimeUnit.SECONDS]
            } finally {
                future.cancel(true)
                service.shutdownNow()
            }
            val string = Bytes.toHex(buffer, 0, size)
            YsLog.getInstance().d(TAG, "read: $string")
            if (size <= 0) {
                throw RuntimeException("无通信")
            }
            if (string.isNotEmpty()) {
                if (writeHex == null) {
                    //bg_communication_normal
                    return SerialResult.success(YsServiceManager.getInstance().getString(R.string.bg_communication_normal))
                }
                return SerialResult.success(string)
            }
            return SerialResult.failure(string)
        } catch (e: Exception) {
            e.printStackTrace()
            return SerialResult.failure(e.message.toString())
        }
    }

    override fun onClose(code: Int, message: String) {
        YsLog.getInstance().d(TAG, "onClose: $code->$message")
    }

    private fun getCheckXorData(vararg thirdBytes: Byte): Byte {
        if (thirdBytes.isEmpty()) {
            return 0
        }
        var code = thirdBytes[0]
        val len = thirdBytes.size
        for (i in 1..<len) {
            code = (code.toInt() xor thirdBytes[i].toInt()).toByte()
        }
        return code
    }
}
