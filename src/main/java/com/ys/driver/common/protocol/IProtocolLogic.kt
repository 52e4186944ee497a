/*
 * Declares the driver-side contract for one protocol. It covers init and deInit, get and set by id
 * byte, and request methods that take an id byte, an input map and an optional IResultListener. It
 * also has accessors for the params, upgrade, parse, status, error-code and command-builder
 * helpers, sn getters and setters, and callbacks that follow a List<YsCommand> being sent, by
 * index. The only method with a body is the settings-based reqSetTempControlInfo, which writes its
 * arguments into a map and passes them to the abstract map-based overload.
 */
package com.ys.driver.common.protocol

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinetConfig
import com.ys.interf.ICommu
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.TimeWeekPeriod
import com.ys.service.driver.DriverConfigInfo
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.IDriveParams
import com.ys.service.pay.YsShoppingInfo

interface IProtocolLogic {

    fun init(context: Context)

    fun deInit()

    fun get(id: Byte, map: Map<String, Any?>?): Map<String, Any?>?

    fun set(id: Byte, map: Map<String, Any?>?): Boolean

    /**
     * ship, shipTest and reqDoSomething require a non-null map, while the other request methods
     * accept null.
     */
    fun ship(id: Byte, map: Map<String, Any>, listener: IResultListener?)

    fun shipTest(id: Byte, map: Map<String, Any>, listener: IResultListener?)

    fun reqAction(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqClearFaultInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?)
    fun reqSetTempControlInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    /**
     * Temperature-control request with the settings given directly: they are written into map
     * under iTempMode, iTargetTemp and timeWeekPeriodList (the keys the command builders read) and
     * the request goes out through reqSetTempControlInfo(id, map, listener).
     */
    fun reqSetTempControlInfo(
        id: Byte,
        tempMode: Int,
        targetTemp: Int,
        timeWeekPeriod: List<TimeWeekPeriod>?,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        // A null map is replaced by a new LinkedHashMap. Otherwise the caller's own map is written
        // to, so its three keys are overwritten and stay there after the call.
        val inputMap = map ?: LinkedHashMap()
        inputMap["iTempMode"] = tempMode
        inputMap["iTargetTemp"] = targetTemp
        // A null period list leaves any timeWeekPeriodList already in the map in place rather than
        // removing it.
        if (timeWeekPeriod != null) {
            inputMap["timeWeekPeriodList"] = timeWeekPeriod
        }
        reqSetTempControlInfo(id, inputMap, listener)
    }

    fun reqSetParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqQueryParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqQueryStatus(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqDriverInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqDeviceInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqSlotInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun reqDoSomething(id: Byte, map: Map<String, Any>, listener: IResultListener?)

    fun reqDriverUpdate(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    /**
     * filePath has a default but comes before parameters without one. A caller that leaves it out
     * must pass map and listener by name.
     */
    fun importParams(id: Byte, filePath: String? = null, map: Map<String, Any>?, listener: IResultListener?)
    fun exportParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?)

    fun getProtoType(): Int

    fun getDriverType(): Int

    fun getDriveParams(): IDriveParams?

    fun getDriveUpgrade(): IDriveUpgrade?

    fun getParseCmd(): IParseCmd?

    fun getStatus(): IStatus?

    fun getErrCode(): IErrCode?

    fun getProtocolEventCmds(): IProtocolEventCmds?

    fun getDriverConfigInfo(): DriverConfigInfo

    fun getDriverInfo(): DriverInfo

    fun getResultListener(cmd: YsCommand?): IResultListener?

    fun getCommu(): ICommu?

    fun getSnByType(type: Int): Int

    fun setSnByType(type: Int, sn: Int)

    fun getSn(inc: Boolean):Int

    fun getSn(inc: Boolean,type: Int):Int

    fun getPayDevice(): IPayDevice?

    fun getContext(): Context?

    fun getCabinetConfig(): ICabinetConfig

    /**
     * Takes the same msgType, transId, transProgress, errCode and desc that handleShipResult
     * receives, plus the two data maps. errCode and desc may be null.
     */
    fun getResultMap(msgType: Int, transId: String, transProgress: Int, errCode: String?, desc: String?, dataMap: Map<String, Any?>, dataMapAsIs: Map<String, Any?>): MutableMap<String, Any?>?

    fun getReturnAsIsMap(cmd: YsCommand?): Map<String, Any>?

    fun getInputMap(cmd: YsCommand?): Map<String, Any>?

    fun <T>getDataAny(cmd: YsCommand?): T?

    fun <T: Any>putAnyToMap(data: T)

    fun <T: Any>getAnyFromMap(cls: Class<T>): T?

    fun isOnlyExPayDevice(): Boolean

    fun getGlobalListener(): IListener

    fun getKeyNodeCmdIndex(cmdSendList: List<YsCommand>?): Int

    /**
     * Like onSendFail, onReceviceFail, onReceiveCommandSuccess and getNextCmdInfo, this takes an
     * index into cmdSendList and returns a nullable YsCmdResult. The receive callbacks get the
     * reply as a hex string, while the sent data stays a ByteArray.
     */
    fun onSendSuccess(sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult?

    fun onSendFail(type: Int, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult?

    fun onReceviceFail(type: Int, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult?

    fun onReceiveCommandSuccess(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult?

    fun getNextCmdInfo(stepType: Int, sn: Int, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult?

    fun sendCmdList(index: Int, cmdSendList: List<YsCommand>?, data: String, listener: IResultListener?)

    /**
     * This is a suspend function, so it can be called only from a coroutine or another suspend
     * function.
     */
    suspend fun loopRun(count: Int):Long

    fun handleShipResult(msgType: Int, iShipStatus: Int, canContinueToShip: Boolean, currentShoppingInfo: YsShoppingInfo?, transId: String, transProgress: Int, errCode: String?, desc: String?, inputParamsMap: MutableMap<String, Any>?, returnAsMap: MutableMap<String, Any>, resultListener: IResultListener?)

    fun isShipping(): Boolean

    // 最近一次主动下发指令的时间(ms)，-1 表示无；心跳在其后 6 秒内不发送
    fun getLastTimespDoSomething(): Long

    fun setLastTimespDoSomething(lastTimespDoSomething: Long)

    fun setShipping(isShipping: Boolean)
}
