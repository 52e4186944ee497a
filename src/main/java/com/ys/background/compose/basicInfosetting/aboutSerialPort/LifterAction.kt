/*
 * Probes an elevator board by writing one fixed frame and then waiting up to 10 seconds on a
 * helper thread for any reply; any bytes read count as normal communication. ReadSerialStatus
 * passes the streams in through onOpen and calls onClose after it has closed the port.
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
import kotlin.experimental.xor

class LifterAction(group: String, private val slot: Int) : ReadSerialStatus.IAction {
    private val groupId: String
    private val TAG = "SerialPortSettingViewModel"
    /**
     * Normalizes the group: empty or "NONE" becomes "0", and a value holding "|" keeps only its
     * first character, so "3|5" gives "3" and "12|5" gives "1".
     */
    init {
        var gp = group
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
            val sends = Bytes.toBytes("02030100000303")
            YsLog.getInstance().d(TAG, "write: 02030100000303")
            out.write(sends)
            out.flush()

            SystemClock.sleep(50)

            val datas = ByteArray(64)
            // The blocking read runs on its own executor so the wait can be bounded; on timeout
            // the task is cancelled with interrupt, and the executor is shut down either way.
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
            e.printStackTrace()
            SerialResult.failure(e.message.toString())
        }
    }

    override fun onClose(code: Int, message: String) {
        YsLog.getInstance().d(TAG, "onClose: $code->$message")
    }

    /**
     * 计算多个字节的异或校验
     *
     * @param datas 多个字节
     * @return 异或校验结果
     */
    private fun getCheckXorData(vararg datas: Byte): Byte {
        if (datas.isEmpty()) {
            return 0.toByte()
        }

        // XORs the bytes from left to right, so 0x02, 0x03, 0x01 gives 0x00; an empty argument
        // list returns 0.
        var temp = datas[0]
        for (i in 1 until datas.size) {
            temp = temp xor datas[i]
        }
        return temp
    }

}
