/*
 * Hooks for a serial command exchange: onSend and onStep report progress, and onVerifyCommand
 * takes the buffered input and returns a command string or null. The receive, error and timeout
 * hooks each get the received hex, the sent bytes, an index and the command list.
 */
package com.ys.seriport

/**
 * Each hook that returns a YsCmdResult sets its cmdStepType from YsCmdStepType to choose whether
 * to continue, interrupt, repeat with or without a new SN, or ignore, and may also supply bytes to
 * resend.
 */
interface SeriportCallBack {
    // 发送时的回调
    fun onSend(isBusyTrans:Boolean,isBusy: Boolean, data: String)

    // 步骤变化 回调
    fun onStep(setp: Int, isBusyTrans:Boolean,isBusy: Boolean,key:String, data: String?, desc: String?)

    // 校验接收到的命令
    fun onVerifyCommand(stringBuilder: StringBuilder): String?

    // 处理接收到的命令
    fun onReceiveCommand(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

    fun onReceiveCommandInvalid(
        dataHex: String?,
    ): YsCmdResult?

    // 接收错误回调
    fun onReceviceError(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

    //等待接收数据超时
    fun onReceviceTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

    //busy轮循等待超时
    fun onSendBusyTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

    //发送指令超时
    fun onSendCacheTimeOut(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

    //发送指令出错
    fun onSendError(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>,
    ): YsCmdResult?

}
