/*
 * Declares the driver service contract. It has a setup call that takes a Context, a parameter map
 * and an IListener. It has synchronous getters for per-cabinet state and info. It also has request
 * calls that return nothing and report through an IResultListener. Inputs are loosely typed maps,
 * so the key names are agreed between caller and implementation and are not checked by the
 * compiler. Some requests carry a transactionId and a cabinetId. Payment, ship and age-verify
 * calls take just a map and a listener.
 */
package com.ys.service.driver

import android.content.Context
import com.ys.service.ICashCardInfo
import com.ys.service.IListener
import com.ys.service.IResultListener

interface IDriverService {

    /** 设备参数相关类型扩展函数,驱动相关操作接口,方便扩展接口 **/
    fun getDriveParams(cabinetId: Int = 0, layerId: Int = 0) : IDriveParams?

    /** IDriverService接口实现初始化函数,需要在调用其他接口前执行一次 **/
    fun init(context: Context, param: Map<String, Any>, listener: IListener)
    /** IDriverService接口反初始化函数,退出软件前执行 **/
    fun deInit()

    /** 获取驱动配置信息, 参数按需添加传入 **/
    fun get(cabinetId: Int = 0, layerId: Int = 0, param: MutableMap<String, Any?>): Map<String, Any?>
    /** 设置驱动配置信息,如价格,销售开关,灯光开关等信息,参数按需添加传入 **/
    fun set(cabinetId: Int = 0, layerId: Int = 0, param: MutableMap<String, Any?>): Boolean
    /**
     * Returns a nullable map keyed by Int. cabinetId defaults to 0 here, but getTemperatures and
     * getVersionNames must be given one.
     */
    fun getDoorStatus(cabinetId: Int = 0): Map<Int, Int>?
    fun getTemperatures(cabinetId: Int): Map<Int, String>?
    fun getVersionNames(cabinetId: Int): Map<Int, String>?
    /** 返回驱动设备状态 0:free, 1:busy, 2:waiteTakeGoods, 4:heating, -1:invalid, 255:notReady **/
    fun getMachineStatus(cabinetId: Int): Int

    /** 获取驱动提供的设备信息,如型号,协议版本,层数工作参数等 **/
    fun getDriverInfo(cabinetId: Int): DriverInfo?;
    /** 获取驱动检测的设备信息,如型号,协议版本,层数工作参数等 **/
    fun getDriverInfoBase(cabinetId: Int): DriverInfoBase?;
    /**
     * Unlike the getters around it, this takes no cabinetId.
     */
    fun getCashCardInfo(): ICashCardInfo?

    fun isSerialPortConnect(cabinetId: Int): Boolean

    /** 接收处理驱动返回数据的函数 **/
    fun receiveMessage(receiveMessgeMap: Map<String, Any>)

    /**
     * acionsId here is a MutableMap of String to Any, unlike the String acionsId taken by
     * IDriveParams.
     */
    fun reqDoSomething(transactionId: String, cabinetId: Int, acionsId: MutableMap<String, Any>, listener: IResultListener)
    /**
     * commandID has the same Byte type as the cmdId taken by the IDriveParams lookups. The input
     * is one key and one string value, plus a map of further parameters.
     */
    fun reqDoDriverCommand(transactionId: String, cabinetId: Int = 0, layerId: Int = 0, commandID: Byte, mapInputKey: String, mapInput: String, otherParamsMap: MutableMap<String, Any?>, listener: IResultListener)
    fun reqQueryParams(transactionId: String, cabinetId: Int, queryStatusId: MutableMap<String, Any?>, listener: IResultListener)
    fun reqQueryStatus(transactionId: String, cabinetId: Int, queryStatusId: MutableMap<String, Any?>, listener: IResultListener)
    fun queryTemperature(transactionId: String, mapInput: Map<String, Any?>, listener: IResultListener)
    fun queryDoorStatus(transactionId: String, mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqSetParams(transactionId: String, cabinetId: Int, otherParamsMap: MutableMap<String, Any?>, listener: IResultListener)
    fun reqSetTempControlInfo(transactionId: String, cabinetId: Int, paramsMap: MutableMap<String, Any?>, listener: IResultListener)
    /**
     * cabinetId defaults to -1 here, while most other calls default it to 0.
     */
    fun reqSlotInfo(transactionId: String, cabinetId: Int = (-1), vendConfig: MutableMap<String, Any?>, listener: IResultListener)
    /**
     * exportParams and importParams take no transactionId. Their maps may be null, and
     * importParams also accepts an optional file path.
     */
    fun exportParams(cabinetId: Int = 0, params: MutableMap<String, Any?>? = null, listener: IResultListener)
    fun importParams(cabinetId: Int = 0, filePath: String? = null, params: MutableMap<String, Any?>? = null, listener: IResultListener)
    /**
     * The default cabinetId here is 1, not 0, and the extra parameter map may be null.
     */
    fun reqClearFaultInfo(transactionId: String, cabinetId: Int = 1, otherParamsMap: MutableMap<String, Any?>? = null, listener: IResultListener)
    fun reqAgeVerify(param: Map<String, Any?>, listener: IResultListener)
    /**
     * These return plain Ints. YsDriverType and YsProtoType hold named Int codes, each with -1 for
     * unknown.
     */
    fun getDriverType(cabinetId: Int = 0, map: Map<String, Any?>) : Int
    fun getProtoType(cabinetId: Int = 0, map: Map<String, Any?>) : Int
    fun shipTest(mapInput: MutableMap<String, Any?>, listener: IResultListener)
    fun ship(mapInput: MutableMap<String, Any?>, listener: IResultListener)
    fun isUpgrading(cabinetId: Int = 0): Boolean
    /**
     * The payment calls take read-only maps, with no transactionId or cabinetId parameter.
     */
    fun reqPay(mapInput: Map<String, Any?>, listener: IResultListener)
    fun queryPayStatus(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqPayCancel(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqRefund(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqUploadPay(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqUploadPayCash(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqUploadPayCard(mapInput: Map<String, Any?>, listener: IResultListener)
    fun reqDriverUpdate(transactionId: String, cabinetId: Int, mapInput: MutableMap<String, Any?>, listener: IResultListener)
    /** 货道货物的信息 **/
    fun reqDriverInfo(transactionId: String, cabinetId: Int, mapInput: MutableMap<String, Any?>, listener: IResultListener)
    fun reqAction(transactionId: String, cabinetId: Int, mapInput: MutableMap<String, Any?>, listener: IResultListener)
    fun reqEnableBillAndCoin(param: Map<String, Any?>, listener: IResultListener)
    /** 舱室的温控设备（RS485 扩展温控），没有时为 null **/
    fun getTempControlDevice(cabinetId: Int = 0): ITempControlDevice?
}
