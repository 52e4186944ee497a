/*
 * Wraps one string captured at construction in a suspend block that, when launched, writes a
 * single debug line under the SerialPortSetting tag.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that logs the mainboard baud rate value it was built with; the scope is ignored.
 */
internal class SerialPortSettingMainBoardBaudRateLog(
    private val returnedValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The text is fixed when the object is built, so a later change on the screen does not
        // alter what this logs.
        YsLog.getInstance().d("SerialPortSetting", "主板波特率：${returnedValue}")
    }
}
