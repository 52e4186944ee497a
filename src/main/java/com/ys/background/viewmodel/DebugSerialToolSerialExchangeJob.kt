/*
 * Runs inside withContext(Dispatchers.IO), called from DebugSerialToolSendSerialDataJob. It takes
 * the protocol action from the shared reference and hands it to ReadSerialStatus along with the
 * port, baud rate, callback and payload.
 */
package com.ys.background.viewmodel

import com.ys.controller.aboutSerialPort.ReadSerialStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one serial exchange on the calling (IO) thread: opens the port, lets the board action write
 * sendData and read the answer, and hands the result to serialResult.
 */
internal class DebugSerialToolSerialExchangeJob(
    private val serial: String,
    private val baudRate: String,
    private val controller: AtomicReference<ReadSerialStatus.IAction?>,
    private val serialResult: ReadSerialStatus.IResult,
    private val sendData: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no action in the reference it returns without touching the port, so serialResult
        // gets no callback in that case.
        val action = controller.get() ?: return
        ReadSerialStatus(serial, baudRate, action, serialResult, sendData).run()
    }
}
