/*
 * Wraps an android.serialport SerialPort that is opened on construction and exposes its input and
 * output streams. Callers release it with closeStream and then close, as ReadSerialStatus does.
 */
package com.ys.controller.aboutSerialPort

import android.serialport.SerialPort
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class SerialPorts @Throws(IOException::class) constructor(device: File, baudRate: Int, flags: Int) {
    private var mSerialPort: SerialPort? = null
    private var mFileInputStream: InputStream? = null
    private var mFileOutputStream: OutputStream? = null

    init {
        // The port opens inside the constructor, so a missing device or a failed open surfaces as
        // an exception from the constructor call.
        mSerialPort = SerialPort.newBuilder(device, baudRate).build()

        mFileInputStream = mSerialPort?.inputStream
        mFileOutputStream = mSerialPort?.outputStream
    }

    val inputStream: InputStream?
        get() = mFileInputStream

    /**
     * Closes the underlying SerialPort. The streams are released through closeStream.
     */
    fun close() {
        mSerialPort?.close()
        mSerialPort = null
    }

    val outputStream: OutputStream?
        get() = mFileOutputStream

    /**
     * Each field is nulled after it is closed, so a repeated call skips it. Exceptions are printed
     * and swallowed, so close() can always follow.
     */
    fun closeStream() {
        try {
            mFileOutputStream?.close()
            mFileOutputStream = null
            mFileInputStream?.close()
            mFileInputStream = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "SerialPort"
    }
}
