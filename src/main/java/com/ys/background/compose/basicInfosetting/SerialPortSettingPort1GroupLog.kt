/*
 * Captures one string and, when launched as a coroutine body, writes it as a debug line under the
 * SerialPortSetting tag.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that logs the group number for serial port 1; the scope is not used.
 */
internal class SerialPortSettingPort1GroupLog(
    private val returnedValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tag is the same one the other serial-port logs use, so filtering by it shows them
        // together.
        YsLog.getInstance().d("SerialPortSetting", "串口1对应组号：${returnedValue}")
    }
}
