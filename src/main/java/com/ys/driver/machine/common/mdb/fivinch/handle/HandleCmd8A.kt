/*
 * Handles a device reply to command 8A. It looks up the sent command at the given index and reads
 * from the protocol logic its input map, result listener and pass-through map. It then takes the
 * message type and byte 6 of the reply, logs the type and index, and returns null.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener

class HandleCmd8A {
     private val TAG = "HandleCmd85"

    fun OnHandleCmd8AJson(protocolLogic: IProtocolLogic, bytesRcvCmd: ByteArray, sendHex: ByteArray?, index: Int, cmdSendList:List<YsCommand>?, onResult: IResultListener?): YsCmdResult?{
        // A null cmdSendList yields a null command, but an index outside a non-null list makes get
        // throw.
        val command  = cmdSendList?.get(index)
        var inputMap = protocolLogic.getInputMap(command)   // 入参
        var resultListener= protocolLogic.getResultListener(command)  // 获取回调监听
        // Falls back to an empty map when the protocol logic has no pass-through entries.
        var returnAsIsMap: Map<String, Any> = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()  // 透传入参
        // 获取请求类型
        val iMsgType = command?.map?.get("iMsgType") as? Int ?: -1
        // 获取请求结果
        val iResault =bytesRcvCmd[6].toInt()
        YsLog.getInstance().i(TAG, "OnHandleCmd8AJson iMsgType:${iMsgType} index:${index}");

        // Returns null on every path, whatever the reply holds.
        return null
    }
}
