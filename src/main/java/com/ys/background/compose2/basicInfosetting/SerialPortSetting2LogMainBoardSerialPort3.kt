/*
 * Wraps one string and, when invoked as a suspend function, writes it as a debug log line under
 * the "SerialPortSetting" tag, holding no other state.
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that logs the value it was built with; the scope argument is never used.
 */
class SerialPortSetting2LogMainBoardSerialPort3(
    private val returnedValue: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance()
            .d("SerialPortSetting", "主板串口3：$returnedValue")
    }
}
