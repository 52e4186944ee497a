/*
 * Declares readers that each take one raw frame as a byte array and return one field of it as an
 * Int. The exception is getCmdParamsValue, which returns the parameter value bytes.
 */
package com.ys.driver.common.protocol

interface IParseCmd {

    // 获取指令所属的控制器id
    fun getCmdId(data: ByteArray):Int

    fun getCmdSn(data: ByteArray):Int

    // 指令号
    fun getCmdNo(data: ByteArray):Int

    fun getErrcode(data: ByteArray):Int

    fun getCmdStatus(data: ByteArray):Int

    fun getCmdCheck(data: ByteArray):Int

    // 查询指令数据
    fun getCmdInfoType(data: ByteArray):Int

    // 工控机配置数据
    fun getCmdConfigType(data: ByteArray):Int

    //动作结果反馈
    fun getCmdActionType(data: ByteArray):Int

    //参数ID
    fun getCmdParamsAddr(data: ByteArray):Int

    //参数个数
    fun getCmdParamsCount(data: ByteArray):Int

    fun getCmdParamsValue(data: ByteArray) : ByteArray
}
