/*
 * Collects the port's received-data flow and forwards each reply to the port's callback, first as
 * a step report and then as a received command. On the way it writes the port's receive time and
 * busy flag.
 */
package com.ys.seriport

import kotlinx.coroutines.flow.FlowCollector

internal class YsSerialPortReceivedDataCollector(private val port: YsSerialPort) : FlowCollector<String> {
    /**
     * Runs once per received string: it stamps the receive time and clears mIsBusy before either
     * callback runs, so callbacks see the port as idle.
     */
    override suspend fun emit(receivedCmd: String) {
        port.lastRecevCmdTimeMillis = System.currentTimeMillis()
        port.mIsBusy = false
        // When mSeriportCallBack is null both callbacks are skipped, but the time stamp and busy
        // flag are still written.
        port.mSeriportCallBack?.onStep(
            25,
            port.mIsBusyTrans,
            port.mIsBusy,
            port.currentCmdIndex.toString(), receivedCmd,null
        )

        // Passes the bytes, index and list of the command current at receipt time, which may not
        // be the command that produced this reply.
        port.mSeriportCallBack?.onReceiveCommand(
            receivedCmd,
            port.currentSendBytes,
            port.currentCmdIndex,
            port.currentCmdSendList
        )
    }
}
