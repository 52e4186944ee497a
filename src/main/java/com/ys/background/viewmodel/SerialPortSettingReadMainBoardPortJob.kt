/*
 * Builds a ReadSerialStatus from the current serial, baud and action references and runs it.
 * Results go to the shared SerialPortSettingMainBoardQueryResult callback.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.basicInfosetting.aboutSerialPort.ReadSerialStatus
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

// 读取主板串口状态
internal class SerialPortSettingReadMainBoardPortJob(
    private val serial: AtomicReference<String?>,
    private val baudRate: AtomicReference<String?>,
    private val action: AtomicReference<ReadSerialStatus.IAction?>,
    private val readSerialResult: SerialPortSettingMainBoardQueryResult,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null action returns early without reading anything, while a null serial or baud falls back
     * to an empty string.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The atomic references are read only at this point, so the values in place when the
        // coroutine runs are the ones used, not those from when it was created.
        ReadSerialStatus(
            serial.get() ?: "", baudRate.get() ?: "", action.get() ?: return, readSerialResult
        ).run()
    }
}
