package com.ys.service.driver

import android.content.Context
import com.ys.service.IResultListener
import com.ys.service.TimeWeekPeriod

/**
 * Each request method answers through the listener rather than a return value, and an id of 0
 * means the device is looked up by searching the addresses that differ.
 */
interface ITempControlDevice {

    /**
     * Mutable, so a driver may change its type after creation; callers should not cache it.
     */
    fun getDeviceType(): Int
    fun setDeviceType(deviceType: Int)
    fun getContext(): Context?
    fun initDevice(context: Context, protocolLogic: Any?)
    fun deInitDevice()

    /**
     * 下位机发过来
     */
    fun get(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?
    ): Map<String, Any?>?

    /**
     * 上层发下位机, 驱动需回复　setSuccess　或 setFail
     */
    fun set(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?
    ): Boolean

    /**
     * 上层发下位机, 驱动需回复　sendActionResult
     */
    fun reqAction(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    /**
     * 上层发下位机, 驱动需回复　sendDoSomethingResult
     */
    fun reqDoSomething(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>,
        listener: IResultListener?
    )

    /**
     * 上层发下位机, 驱动需回复　sendQueryStatusResult
     */
    fun reqQueryStatus(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    /**
     * 上层查询参数, 驱动需回复　sendQueryParamsResult list中存放 TempControl
     */
    fun reqQueryParams(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    /**
     * 上层设置参数, 驱动需回复　sendSetParamsResult
     */
    fun reqSetParams(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    /**
     * Suspends for one polling cycle; what the returned Long means is left to each driver.
     */
    suspend fun loopRun(count: Int): Long
    /**
     * Typed variant; the map carries any extra parameters beyond mode, target temperature and
     * weekly periods.
     */
    fun reqSetTempControlInfo(
        id: Byte,
        tempMode: Int,
        targetTemp: Int,
        timeWeekPeriod: List<TimeWeekPeriod?>? = null,
        map: Map<String, Any?>? = null,  // 扩展参数
        listener: IResultListener?
    )

    /**
     * Untyped variant; every parameter travels in the map, with the same reply contract as the
     * typed call.
     */
    fun reqSetTempControlInfo(
        id: Byte,
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    fun reqDriverInfo(
        id: Byte,
        map: Map<String, Any?>?, listener: IResultListener?
    )

    fun reqDriverUpdate(
        id: Byte, map: Map<String, Any?>?, listener: IResultListener?
    )

    fun exportParams(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    /**
     * When importing a local file, pass its path here; for a network file, leave it null and
     * supply the path later at execute time.
     */
    fun importParams(
        id: Byte, // 查过不相同的地址找这个设备, 则 id = 0
        filePath: String? = null, // 网络下载文件在execute()时再传入, 本地升级则传进来
        map: Map<String, Any?>?,
        listener: IResultListener?
    )

    // 是否是 拓展
    fun isExDevice(): Boolean

    /**
     * 是否在下位机升级中
     */
    fun isUpgrading(): Boolean

    // 参数
    fun getDriveParams(): IDriveParams?

}
