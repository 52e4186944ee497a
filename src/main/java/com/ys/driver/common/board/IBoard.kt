/*
 * Defines the contract the driver code uses to talk to one control board inside a cabinet.
 * Identity getters report the board's position, id and driver type. The req, ship and
 * import/export calls return nothing and report through an IResultListener, while set, get and the
 * state getters answer directly. Board implements every method by forwarding to an IProtocolLogic.
 */
package com.ys.driver.common.board

import android.content.Context

import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IStatus
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.IDriveParams

/**
 * get has a non-null return type, so implementations must supply an empty map rather than null, as
 * Board does.
 */
interface IBoard {

    /**
     * Position of the board within its cabinet, not the cabinet's own index.
     */
    fun getBoardIndex(): Int

    fun getDriverType(): Int

    /**
     * The id is a Byte, so values above 127 read back as negative numbers.
     */
    fun getBoardId(): Byte

    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 反初始化
     */
    fun deInit()

    /**
     * 文件方式导入参数
     */
    fun importParams(filePath: String? = null, map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 文件方式导出参数
     */
    fun exportParams(map: Map<String, Any>?, listener: IResultListener?)
    /**
     * 获取协议类型
     */
    fun getProtoType(): Int

    /**
     * 二进制方式设置参数
     */
    fun set(map: Map<String, Any>): Boolean

    /**
     * 二进制方式获取参数
     */
    fun get(map: Map<String, Any>?): Map<String, Any>

    /**
     * 获取货道信息
     */
    fun reqSlotInfo(transId: String, map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 出货
     */
    fun ship(map: Map<String, Any>, listener: IResultListener?)

    /**
     * 出货测试
     */
    fun shipTest(map: Map<String, Any>, listener: IResultListener?)

    /**
     * 获取驱动板信息
     */
    fun reqDriverInfo(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 清除错误
     */
    fun reqClearFaultInfo(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 获取格子状态
     */
    fun reqQueryStatus(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 二进制方式获取参数
     */
    fun reqQueryParams(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 二进制方式设置参数
     */
    fun reqSetParams(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 动作下发
     */
    fun reqAction(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 获取设备信息
     */
    fun reqDeviceInfo(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 设置温度控制信息
     */
    fun reqSetTempControlInfo(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 驱动板升级
     */
    fun reqDriverUpdate(map: Map<String, Any>?, listener: IResultListener?)

    /**
     * 驱动板其他功能
     */
    fun reqDoSomething(map: Map<String, Any>, listener: IResultListener?)

    /**
     * 获取出货参数
     */
    fun getDriveParams(): IDriveParams?

    /**
     * 获取错误信息
     */
    fun getErrCode(): IErrCode?

    /**
     * 获取通用多用途组合信息
     */
    fun getStatus(): IStatus?

    /**
     * 是否升级中
     */
    fun isUpgrading(): Boolean

    /**
     * 驱动板通用信息
     */
    fun getDriverInfo(): DriverInfo?
}
