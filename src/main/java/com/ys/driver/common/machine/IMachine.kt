package com.ys.driver.common.machine

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinet
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfo

/**
 * 机器接口。
 */
interface IMachine {
    /**
     * 获取驱动类型
     */
    fun getDriverType(cabIndex: Int = 0): Int


    /**
     * 获取协议类型
     */
    fun getProtoType(cabIndex: Int = 0): Int

    /**
     * 初始化机器操作。
     */
    fun init(context: Context)

    /**
     * 获取温度信息。
     * @return 返回温度信息的映射。
     */
    fun getTemp(): MutableMap<Int, Any>

    /**
     * 获取门状态信息。
     * @return 返回门状态信息的映射。
     */
    fun getDoorStatus(): MutableMap<Int, Any>

    /**
     * 反初始化机器。
     */
    fun deInit()

    /**
     * 导出参数。
     */
    fun exportParams(cabIndex: Int = 0, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 导入参数。
     */
    fun importParams(cabIndex: Int = 0, filePath: String? = null, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 获取指定柜体，
     * @param cabIndex 柜体序号。默认是 0。
     */
    fun getCabinet(cabIndex: Int = 0): ICabinet?

    /**
     * 获取支付控制板对象。
     */
    fun getPayDevice(): IPayDevice?

    /**
     * 获取温度信息。
     * @return 返回温度信息的映射。
     */
    fun queryTemperature(transId: String): MutableMap<Int, Any>

    /**
     * 获取门状态信息。
     * @return 返回门状态信息的映射。
     */
    fun queryDoorStatus(transId: String): MutableMap<Int, Any>

    /**
     * 获取柜体的出货信息
     */
    fun reqSlotInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 获取柜体执行出货的测试操作。
     */
    fun shipTest(map: MutableMap<String, Any>, listener: IResultListener?)

    /**
     * 获取执行出货的操作
     */
    fun ship(map: MutableMap<String, Any>, listener: IResultListener?)

    /**
     * 是否在升级中
     */
    fun isUpgrading(cabIndex: Int = 0): Boolean

    /**
     * 获取柜体的信息
     */
    fun getDriverInfo(cabIndex: Int = 0): DriverInfo?


    /**
     * 获取影子板信息。
     */
    fun reqQueryStatus(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 发送主板指令。这个主要用来与板子做原始数据交互。
     */
    fun reqAction(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 执行动作
     */
    fun reqDoSomething(transId: String, cabIndex: Int, map: MutableMap<String, Any>, result: IResultListener?)

    /**
     * 设置相关参数
     */
    fun set(cabIndex: Int, boardIndex: Int, map: MutableMap<String, Any>): Boolean

    /**
     * 获取相关参数
     */
    fun get(cabIndex: Int, boardIndex: Int, map: MutableMap<String, Any>?): MutableMap<String, Any>

    /**
     * 获取相关参数
     */
    fun reqQueryParams(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)


    /**
     * 请求设置参数
     */
    fun reqSetParams(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 请求驱动更新
     */
    fun reqDriverUpdate(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)

    /**
     * 请求驱动信息
     */
    fun reqDriverInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 请求清除故障信息
     */
    fun reqClearFaultInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?)

    /**
     * 获取针对特定类型的功能
     * @param type 需要获取的功能类型。
     * @return 如果存在对应类型的功能，则返回该功能对象；否则返回null。
     */
    fun <T : Any> getFunctionByType(type: Class<T>): T?

    /**
     * 获取温度控制模式。
     */
    fun getTempControlMode(): Int
    /**
     * 获取目标温度。
     */
    fun getTargetTemp(): Int

    /**
     * 获取机器配置。
     */
    fun getMachineConfig(): IMachineConfig?

    /**
     * 请求温度控制模式信息
     */
    fun reqSetTempControlInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any>?, result: IResultListener?)


}
