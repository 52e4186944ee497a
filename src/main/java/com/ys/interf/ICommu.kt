package com.ys.interf

import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCommand
import com.ys.seriport.YsSeriPortConfig

import java.io.IOException

/**
 * Contract for one serial-port link, covering opening it in async or sync mode, writing command
 * batches and closing it.
 */
interface ICommu {
    ///<summary>
    /// 设备路径
    ///</summary>
    fun getDevicepath(): String?

    ///<summary>
    /// 波特率
    ///</summary>
    fun getBaudRate(): Int

    fun getYsSeriPortConfig(): YsSeriPortConfig?
    fun setYsSeriPortConfig(config:YsSeriPortConfig)
    ///<summary>
    /// 打开串口
    ///</summary>
    /// <returns>返回打开的结果</returns>
    @Throws(IOException::class)
    fun openForAsync(seriportCallBack: SeriportCallBack?): Boolean
    /**
     * Synchronous counterpart of openForAsync; unlike it, this declares no IOException.
     */
    fun openForSync(seriportCallBack: SeriportCallBack?): Boolean
    /**
     * Busy state is queried separately from isIdle, so neither should be assumed to be the
     * negation of the other.
     */
    fun isIsBusy():Boolean

    ///<summary>
    /// 关闭串口
    ///</summary>
    /// <returns>返回关闭的结果</returns>
    fun close(): Boolean
    ///<summary>
    /// 串口是否打开
    ///</summary>
    fun isOpened(): Boolean

    ///<summary>
    /// 写串口数据
    ///</summary>
    /// <param name="commands">命令</param>
    fun writeYsCommands(commands:List<YsCommand>)

    fun isIdle():Boolean
}
