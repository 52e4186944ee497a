/*
 * Declares checks on ship and action reply codes, lookup of a message for a code, and recording of
 * the latest error code.
 */
package com.ys.driver.common.protocol

/**
 * 错误码接口类
 */
interface IErrCode {

    //判断出货应答成功
    fun isShipResultSuccessCode(code:Int):Boolean

    //判断执行动作应答成功
    fun isActionResultSuccessCode(code:Int):Boolean

    fun isCanShipCode(code:Int):Boolean

    fun isCanActionCode(code:Int):Boolean

    fun getErrMsg(code:Int, errCode:String):String

    // 记录最近一次应答的错误码
    fun setErrCode(errCode: String)
}
