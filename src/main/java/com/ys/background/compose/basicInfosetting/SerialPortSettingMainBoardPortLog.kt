/*
 * Captures one string at construction and, when launched as a coroutine body, writes it as a
 * single debug line under the SerialPortSetting tag.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that logs the mainboard serial port value it was built with; the coroutine scope
 * is not used.
 */
internal class SerialPortSettingMainBoardPortLog(
    private val returnedValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each launch logs the same captured value, whatever the port field holds at that moment.
        YsLog.getInstance().d("SerialPortSetting", "主板串口：${returnedValue}")
    }
}
