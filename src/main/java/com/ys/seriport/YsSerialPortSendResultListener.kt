/*
 * Per-command send listener for the serial port. A successful send pushes its data into the port's
 * received-data flow, and a failed send reports a send error for the command this listener was
 * built for.
 */
package com.ys.seriport

class YsSerialPortSendResultListener internal constructor(private val port: YsSerialPort, private val commands: List<YsCommand>, private val index: Int) :
    IResultListener {
    override fun onSuccess(dataArray: String, msg: String?) {
        println("sjc---- dataArray:" + dataArray);
        // tryEmit does not suspend, so if the flow buffer is full the data is dropped rather than
        // blocking the listener thread.
        port._receivedData.tryEmit(dataArray)
    }

    /**
     * Reports the failure against the command at this closure's index, and the received error code
     * and message are not forwarded.
     */
    override fun onFailure(errorCode: Int, errorMsg: String, data: Any?) {
        // The index must lie within commands, because it is used to look up the failed command's
        // data.
        port.mSeriportCallBack?.onSendError(null,commands[index].cmdData,index, commands)
    }
}
