/*
 * Describes one serial command: its bytes, sequence number, and the timing limits that apply while
 * it waits and after it is sent.
 */
package com.ys.seriport

/**
 * Only cmdData lacks a default; cacheTimeMillis defaults to the construction time.
 */
data class YsCommand(
    var isKeyNodeCmd: Boolean = false,
    //cmd标志，分为接收和发送类型，对任何类型都支持两种方式，一种是根据response分析，另一种是根据cmd长度分析，适用于只有在接收变长数据的场合
    var cmdTypeStrategy:Int = -1,
    var sn: Int = 0,
    /**
     * 命令放入队列发送时间
     */
    var cacheTimeMillis: Long = System.currentTimeMillis(),
    var sendTimeMillis: Long = -1,
    /**
     * 命令发送成功后，从sendTimeMillis开始计时，超时时间
     */
    var overMills: Long = 2000,
    /**
     * 前一条命令和当前命令发送间隔
     */
    var minIntervalMillisSend: Long = 0,
    /**
     * 命令入列表后，从cacheTimeMillis计时，超时时间，默认5秒
     */
    var overMillsCache: Long = 5000,

    var cmdData: ByteArray,
    var transUniqFlag: String = "",
    var map: Map<String, Any>? = null
)
