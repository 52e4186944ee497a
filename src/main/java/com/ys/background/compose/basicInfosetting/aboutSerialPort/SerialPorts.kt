/*
 * Opens a serial device at a given baud rate and exposes its input and output streams until they
 * are closed. Callers close the streams with closeStream before releasing the port with close.
 */
package com.ys.background.compose.basicInfosetting.aboutSerialPort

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
        mSerialPort = SerialPort.newBuilder(device, baudRate)
            .build()
        mFileInputStream = mSerialPort?.inputStream
        mFileOutputStream = mSerialPort?.outputStream
    }

    val inputStream: InputStream?
        get() = mFileInputStream

    val outputStream: OutputStream?
        get() = mFileOutputStream

    /**
     * Closes output before input and nulls each one; an exception from the first close skips the
     * second and is only printed.
     */
    fun closeStream() {
        try {
            mFileOutputStream?.let {
                it.close()
                mFileOutputStream = null
            }
            mFileInputStream?.let {
                it.close()
                mFileInputStream = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the underlying port; streams are released by closeStream.
     */
    fun close() {
        mSerialPort?.close()
        mSerialPort = null
    }

    companion object {
        private const val TAG = "SerialPort"
    }
}
