/*
 * Runs one serial probe on a background thread. It opens the port, hands the port's streams to an
 * IAction's onOpen, and waits for up to the action's timeout. IResult gets either the worker's
 * result or a timeout failure, and an AtomicBoolean guards the two so that only one is delivered.
 * The port is then closed and onClose is called in every case.
 */
package com.ys.controller.aboutSerialPort

import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ReadSerialStatus : Runnable {

    private val serial: String
    private val baudRate: String
    private val action: IAction
    private val iResult: IResult
    private val writeHex: String?

    interface IResult {
        fun onResult(result: SerialResult)
    }

    /**
     * onOpen performs the exchange on the open streams and returns its result. timeout bounds, in
     * seconds, how long run waits for it. onClose receives the final code (0 or -1) and message.
     */
    interface IAction {
        fun onOpen(out: OutputStream, input: InputStream, writeHex: String?): SerialResult
        fun onClose(code: Int, message: String)

        fun timeout(): Int
    }

    /**
     * writeHex is passed unchanged to onOpen, and null lets the action use its own default
     * command. baudRate is converted to a number only when the port is opened.
     */
    constructor(serial: String, baudRate: String, action: IAction, iResult: IResult, writeHex: String? = null) {
        this.serial = serial
        this.baudRate = baudRate
        this.action = action
        this.iResult = iResult
        this.writeHex = writeHex
    }

    companion object {
        private const val TAG = "SerialPortSettingViewModel"
    }

    /**
     * The result callback fires once: for the timeout or for the worker's own result, whichever
     * comes first.
     */
    override fun run() {
        var code = 0
        var message = ""
        var serialPorts: SerialPorts? = null
        // The worker counts down in its finally, so await returns as soon as onOpen finishes or
        // fails.
        val cd = CountDownLatch(1)
        // Whichever side wins compareAndSet delivers its result, and the other result is dropped.
        // For example, with a 5-second timeout and a reply at 6 seconds, the timeout failure goes
        // out and the later success is ignored.
        val delivered = AtomicBoolean(false)
        try {
            serialPorts = SerialPorts(File(serial), ConvertUtils.stringConvertNumber(baudRate), 0)

            val thread = Thread {
                try {
                    val outputStream = serialPorts!!.outputStream

                    if (outputStream == null) {
                        throw NullPointerException("SerialPorts output stream is null")
                    }
                    val inputStream = serialPorts!!.inputStream

                    if (inputStream == null) {
                        throw NullPointerException("SerialPorts input stream is null")
                    }
                    val result = action.onOpen(outputStream, inputStream, writeHex)
                    if (delivered.compareAndSet(false, true)) iResult.onResult(result)
                } catch (e: Exception) {
                    code = -1
                    message = e.message ?: ""
                    if (delivered.compareAndSet(false, true)) iResult.onResult(SerialResult.failure(message))
                }finally {
                    //线程执行完成后释放
                    cd.countDown()
                }
            }
            thread.priority = Thread.MAX_PRIORITY//10

            thread.start()
            // If the wait times out after the worker has already delivered, compareAndSet fails
            // and nothing more is sent.
            if (!cd.await(action.timeout().toLong(), TimeUnit.SECONDS) && delivered.compareAndSet(false, true)) { //若线程超时未执行完,则中止线程
                thread.interrupt()
                code = -1
                message = YsServiceManager.getInstance().getString(R.string.bg_communication_abnormal)
                iResult.onResult(SerialResult.failure(message))
            }
        } catch (e: Exception) {
            code = -1
            message = e.message ?: ""
            iResult.onResult(SerialResult.failure(message))
        } finally {
            // The streams are closed before the port itself. onClose runs last, with code -1 after
            // any failure or timeout and 0 otherwise.
            serialPorts?.closeStream()
            serialPorts?.close()

            action.onClose(code, message)
        }
    }
}
