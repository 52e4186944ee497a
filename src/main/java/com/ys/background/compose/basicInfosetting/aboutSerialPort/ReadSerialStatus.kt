/*
 * Runs one probe of a serial port: it opens the device at the given baud rate, hands its streams
 * to an IAction on a worker thread, and waits at most action.timeout() seconds for that thread.
 * Results go to IResult, then the port is closed, and onClose receives the final code and message.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ReadSerialStatus(
    private val serial: String,
    private val baudRate: String,
    private val action: IAction,
    private val iResult: IResult
) : Runnable {

    companion object {
        private const val TAG = "SerialPortSettingViewModel"
    }

    override fun run() {
        var errorMsg = ""
        // errorCode changes only on an exception or a timeout; a failure result returned by onOpen
        // still leaves it at CODE_SUCCESS for onClose.
        var errorCode = SerialResult.CODE_SUCCESS
        val latch = CountDownLatch(1)

        var serialPorts: SerialPorts? = null
        try {
            serialPorts = SerialPorts(
                File(serial),
                ConvertUtils.stringConvertNumber(baudRate),
                0
            )

            // The latch is counted down in finally, so the waiting thread wakes whether onOpen
            // returns or throws.
            val thread = Thread {
                try {
                    val out = serialPorts?.outputStream ?: throw NullPointerException("SerialPorts output stream is null")
                    val input = serialPorts?.inputStream ?: throw NullPointerException("SerialPorts input stream is null")
                    iResult.onResult(action.onOpen(out, input))
                } catch (e: Exception) {
                    errorMsg = e.message ?: ""
                    errorCode = SerialResult.CODE_FAI
                    iResult.onResult(SerialResult.failure(errorMsg))
                } finally {
                    latch.countDown()
                }
            }
            thread.priority = Thread.MAX_PRIORITY
            thread.start()

            // On timeout the worker is only interrupted, not joined, and the failure is reported
            // from this thread.
            val timeout = !latch.await(action.timeout().toLong(), TimeUnit.SECONDS)
            if (timeout) {
                thread.interrupt()
                iResult.onResult(SerialResult.failure(YsServiceManager.getInstance().getString(R.string.bg_communication_abnormal).also { errorMsg = it }))
                errorCode = SerialResult.CODE_FAI
            }
        } catch (e: Exception) {
            errorMsg = e.message ?: ""
            errorCode = SerialResult.CODE_FAI
            iResult.onResult(SerialResult.failure(errorMsg))
        } finally {
            serialPorts?.closeStream()
            serialPorts?.close()
            action.onClose(errorCode, errorMsg)
        }
    }

    /**
     * Contract for one probe: timeout() is the wait in seconds, and the result of onOpen is passed
     * on unchanged, null included.
     */
    interface IAction {
        fun timeout(): Int
        fun onOpen(out: OutputStream, input: InputStream): SerialResult?
        fun onClose(code: Int, message: String)
    }

    interface IResult {
        fun onResult(result: SerialResult?)
    }
}
