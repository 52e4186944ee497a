/*
 * Probes a spring board by sending a six-byte frame built from the group and slot, then waiting up
 * to 10 seconds on a helper thread for a reply. Any bytes read mean normal communication; a write
 * error, a timeout, an empty read or a bad group becomes a failure result.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

import android.os.SystemClock
import android.text.TextUtils
import com.ys.controller.aboutSerialPort.Bytes
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SpringAction : ReadSerialStatus.IAction {
    private val groupId: String
    private val slot: Int
    private val TAG = "SerialPortSettingViewModel"
    /**
     * Group normalization matches LifterAction: empty or "NONE" becomes "0", and a value with "|"
     * keeps only its first character.
     */
    constructor(group: String, slot: Int) {
        var gp = group
        this.slot = slot
        if (TextUtils.isEmpty(gp) || "NONE" == gp) {
            gp = "0"
        }
        if (gp.contains("|")) {
            gp = gp.substring(0, 1)
        }
        groupId = gp
    }

    constructor() : this("0", 1)

    override fun timeout(): Int = 10

    override fun onOpen(out: OutputStream, input: InputStream): SerialResult {
        return try {
            YsLog.getInstance().d(TAG, "onOpen: groupId=$groupId  slot=$slot")
            val slotByte = slot.toByte()
            // A non-numeric group makes parseInt throw, and the outer catch turns that into a
            // failure; values outside a byte are truncated, so 256 sends 0x00.
            val groupLoc = Integer.parseInt(groupId)
            val groupByte = groupLoc.toByte()
            // With group "0" and slot 1 the frame is 00 FF 79 86 55 AA, since 120 + 1 = 121 = 0x79
            // and its low-byte complement is 134 = 0x86.
            val tempVal = 120 + slotByte
            // group, ~group, slot + 120, ~(slot + 120), fixed tail 0x55 0xAA
            val sends = byteArrayOf(
                groupByte,
                ((groupByte.toInt()).inv() and 255).toByte(),
                tempVal.toByte(),
                ((120 + slotByte).inv() and 255).toByte(),
                0x55.toByte(),
                0xAA.toByte()
            )
            YsLog.getInstance().d(TAG, "write: " + Bytes.toHex(sends, 0, sends.size))
            // Write errors are logged here and rethrown, so the outer catch still returns a
            // failure.
            try {
                out.write(sends)
                out.flush()
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "Exception in write or flush: $e")
                throw e
            }
            // Waits 50 ms before reading; the read then runs on a single-thread executor so it can
            // be abandoned after 10 seconds, and the executor is shut down in every case.
            SystemClock.sleep(50)
            YsLog.getInstance().d(TAG, "写入完成")
            val datas = ByteArray(64)
            val pool = Executors.newSingleThreadExecutor()
            val result: Future<Int> = pool.submit(Callable {
                val count: Int = input.read(datas)
                return@Callable count
            })

            val count: Int
            try {
                count = result.get(10, TimeUnit.SECONDS);
            } catch (e: TimeoutException) {
                result.cancel(true)
                throw RuntimeException("读取超时")
            } finally {
                pool.shutdown()
            }
            YsLog.getInstance().d(TAG, "read: " + Bytes.toHex(datas, 0, count))

            if (count > 0) {
                SerialResult.success(YsServiceManager.getInstance().getString(R.string.bg_communication_normal))
            } else {
                throw RuntimeException("无通信")
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "Exception in onOpen $e")
            SerialResult.failure(e.message.toString())
        }
    }

    override fun onClose(code: Int, message: String) {
        YsLog.getInstance().d(TAG, "onClose: $code->$message")
    }

}
