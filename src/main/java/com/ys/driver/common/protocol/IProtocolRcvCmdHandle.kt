/*
 * Declares the callbacks that handle replies received from the device: one method per reply
 * command code, plus a catch-all. Every method gets the reply payload as hex text, the bytes that
 * were sent, an index, the list of sent commands and a result listener, and returns a YsCmdResult
 * or null. onCommandOther also gets the command code as hex text, so codes without a named method
 * can still be handled.
 */
package com.ys.driver.common.protocol

import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener

/**
 * Each method name carries the reply code in hex, from 80 through A6 with gaps. A code with no
 * named method belongs in onCommandOther. Every parameter except index is nullable, so an
 * implementation must cope with a missing payload, missing sent bytes, a missing command list or a
 * missing listener.
 */
interface IProtocolRcvCmdHandle {
    /**
     * index is a plain Int and cmdSendList may be null, so an implementation must check both
     * before treating index as a position in that list.
     */
    fun onCommand80(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand81(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand82(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand83(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand84(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand85(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand86(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand89(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand90(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommand91(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA0(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA1(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA2(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA3(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA4(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA5(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandA6(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?

    fun onCommandOther(cmdIdHex: String, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult?
}
