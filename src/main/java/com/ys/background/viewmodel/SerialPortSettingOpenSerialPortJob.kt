/*
 * Opens the chosen serial port synchronously at the chosen baud rate and returns openForSync's
 * integer result. The selection is logged first.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import com.ys.seriport.YsSerialPortManager
import kotlinx.coroutines.CoroutineScope

// 同步打开所选串口，返回打开结果
internal class SerialPortSettingOpenSerialPortJob(
    private val serialPort: String,
    private val baudRate: String,
    private val model: SerialPortSettingViewModel,
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        // toInt throws NumberFormatException on a non-numeric or empty baud string; nothing here
        // catches it.
        val baud = baudRate.toInt()
        // The log uses the parsed baud, so it is written only when parsing succeeded.
        YsLog.getInstance().d(
            model.TAG, "选择的串口信息 serial:$serialPort" + ",baudRate:$baud"
        )
        // Runs synchronously inside the coroutine and returns the int result from openForSync to
        // the caller unchanged.
        return YsSerialPortManager.getInstance().openForSync(
            serialPort, baud, null
        )
    }
}
