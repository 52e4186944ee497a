/*
 * Probes a spring board over a serial port on behalf of ReadSerialStatus. onOpen writes a hex
 * command, waits 50 ms, then reads one reply through a single-thread executor bounded to 30
 * seconds. A non-empty reply becomes a success. Exceptions, including write errors and read
 * timeouts, are turned into failure results instead of being thrown.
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
import java.util.concurrent.TimeoutException

class SpringAction : ReadSerialStatus.IAction {
    private val TAG = "SerialPortSettingViewModel"
    private val groupId: String
    private val slot: Int

    constructor() {
        this.groupId = "0"
        this.slot = 1
    }

    constructor(group: String, slot: Int) {
        // For example, "" or "NONE" becomes "0", and "2|4" becomes "2".
        var id = if (TextUtils.isEmpty(group) || "NONE" == group) "0" else group
        // Only the first character is used when several groups are given
        if (id.contains("|")) {
            id = id.substring(0, 1)
        }
        this.groupId = id
        this.slot = slot
    }

    /**
     * ReadSerialStatus stops waiting after 10 seconds, so a reply that arrives later is never
     * delivered, even while the read below is still waiting.
     */
    override fun timeout(): Int {
        return 10
    }

    override fun onOpen(out: OutputStream, input: InputStream, writeHex: String?): SerialResult {
        try {
            YsLog.getInstance().d(TAG, "onOpen: groupId=$groupId  slot=$slot")
            // Without a caller command, the fixed default is sent, and success is then reported
            // with the localized normal text instead of the reply hex.
            val msg = writeHex ?: "020003090000035D3F"
            val ii = Bytes.toBytes(msg)
            YsLog.getInstance().d(TAG, "write: $msg")

            try {
                out.write(ii)
                out.flush()
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "Exception in write or flush: $e")
                throw e
            }
            SystemClock.sleep(50)
            YsLog.getInstance().d(TAG, "写入完成")

            var buffer = ByteArray(0)
            val service = Executors.newSingleThreadExecutor()
            // Only what one read call delivers is used, at most 150 bytes, so a longer reply or
            // one split across reads keeps only its first part.
            val future = service.submit(Callable {
                buffer = ByteArray(150)
                input.read(buffer)
            })
            try {
                val size = future[30, TimeUnit.SECONDS]
                val string = Bytes.toHex(buffer, 0, size)
                YsLog.getInstance().d(TAG, "read: $string")
                if (size <= 0) {
                    throw RuntimeException("无通信")
                }
                if (string.isNotEmpty()) {
                    if (writeHex == null) {
                        return SerialResult.success(YsServiceManager.getInstance().getString(R.string.bg_communication_normal))
                    }
                    return SerialResult.success(string)
                }
                return SerialResult.failure(string)
            } catch (e: TimeoutException) {
                future.cancel(true)
                throw RuntimeException("读取超时")
            } finally {
                // shutdown does not interrupt a read that is still running. On timeout the future
                // was already cancelled just above.
                service.shutdown()
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "Exception in onOpen $e")
            return SerialResult.failure(e.message.toString())
        }
    }

    override fun onClose(code: Int, message: String) {
        YsLog.getInstance().d(TAG, "onClose: $code->$message")
    }
}
