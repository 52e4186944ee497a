/*
 * Adapts the IDriverService interface onto the machine object held by YsDriverManager. Most
 * requests are forwarded with their transaction id, cabinet index, parameter map and result
 * listener, and the map's value type is cast from Any? to Any on the way. init must run first: it
 * passes context and listener to the manager and keeps them, so that RS485 temperature controllers
 * read from YsDataStore can be built on the first getTempControlDevice call. Raw driver commands
 * are parsed through a board's IDriveParams and turned into query, set or action maps by the
 * private helpers at the end. Pay calls pull typed fields out of the input map and go to the
 * machine's pay device. The status getters read the per-cabinet DriverInfoBase entries of the
 * machine's DriverInfo.
 */
package com.ys.driver

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.tempcontrol.TempControlDevice
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsStatus
import com.ys.driver.peripheral.tempcontrol.rs485.DriveParamsEx3608
import com.ys.driver.peripheral.tempcontrol.rs485.ErrCodeEx3608
import com.ys.driver.peripheral.tempcontrol.rs485.ProtocolEventCmdsEx3608
import com.ys.driver.peripheral.tempcontrol.rs485.ProtocolLogicEx3608
import com.ys.seriport.YsSerialPortManager
import com.ys.service.config.ExTempControlDeviceInfo
import com.ys.service.config.YsDataStore
import com.ys.service.driver.ITempControlDevice
import com.ys.driver.manager.YsDriverManager
import com.ys.logger.YsLog
import com.ys.service.ICashCardInfo
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.IDriveParams
import com.ys.service.driver.IDriverService
import com.ys.tools.utils.DataUtils

/**
 * Open, so a subclass can override any forwarding method; the only state kept here is the init
 * arguments and the temperature-controller map.
 */
open class ComponentDriverBase:IDriverService {
     private val TAG ="ComponentDriverBase"


    override fun init(context: Context,map: Map<String, Any> , listener: IListener) {
        // Saved before delegating, so that the temperature-controller map, built later and outside
        // this call, gets the same context and listener the manager got.
        driverInit = context to listener
        YsDriverManager.getInstance().init(context,map,listener)
    }

    /** context and listener given to init, for devices built later **/
    private var driverInit: Pair<Context, IListener>? = null

    /**
     * RS485 temperature controllers configured under CabExTempControlDeviceInfo@jsa (a usable port
     * and index), one per cabinet, built and opened on first use after init.
     */
    private val tempControlDevices: Map<Int, ITempControlDevice> by lazy {
        // Without a prior init the block yields an empty map, and lazy keeps it, so a later init
        // does not bring devices in; read getTempControlDevice only after init.
        val (context, listener) = driverInit ?: return@lazy emptyMap()
        // The default is a single ExTempControlDeviceInfo, used when nothing is stored. An entry
        // passes the filter only with a non-blank path other than NONE and a deviceIndex of zero
        // or more.
        YsDataStore.getData("CabExTempControlDeviceInfo@jsa", listOf(ExTempControlDeviceInfo()))
            .filter { it.devicePath.isNotBlank() && it.devicePath != "NONE" && it.deviceIndex >= 0 }
            .associate { info ->
                val device = TempControlDevice(info.isExDevice)
                val config = CabinetConfig(info.cabIndex)
                // Each entry gets its own CabinetConfig, shared by the protocol object and its
                // event commands, plus a serial port fetched from YsSerialPortManager for the
                // entry's path and baud. The protocol object is initialised here but not kept;
                // only the device handed to it is.
                ProtocolLogicEx3608(
                    info.cabIndex, config, DriveParamsEx3608(context), ErrCodeEx3608(context), YsStatus(),
                    info.driverType, info.protoType, YsParseCmd(), ProtocolEventCmdsEx3608(130, config),
                    DriveUpgrade(), listener, YsSerialPortManager.instance.getYsSerialPort(info.devicePath, info.baud),
                    device
                ).init(context)
                // associate keeps the last pair for a repeated key, so with two entries for
                // cabinet 1 only the second device is returned, though both protocol objects were
                // initialised.
                info.cabIndex to device
            }
    }

    /**
     * Null for a cabinet with no qualifying entry, and for every cabinet when the map was first
     * built before init.
     */
    override fun getTempControlDevice(cabinetId: Int): ITempControlDevice? = tempControlDevices[cabinetId]

    override fun deInit() {
        YsDriverManager.getInstance().deInit()
    }

    /**
     * The map arguments of getDriverType and getProtoType are ignored; only cabIndex reaches the
     * machine.
     */
    override fun getDriverType(cabIndex: Int, map: Map<String, Any?>): Int {
        return YsDriverManager.instance.machine.getDriverType(cabIndex)
    }

    override fun getProtoType(cabIndex: Int, map: Map<String, Any?>): Int {
        return YsDriverManager.instance.machine.getProtoType(cabIndex)
    }

    override fun set(cabIndex: Int, boardIndex: Int, map: MutableMap<String, Any?>): Boolean {
        // The cast does not copy, so the machine works on the caller's own map object and any
        // change it makes is seen by the caller.
        return YsDriverManager.instance.machine.set(cabIndex,boardIndex,map as MutableMap<String, Any>)
    }

    override fun get(cabIndex: Int, boardIndex: Int, map: MutableMap<String, Any?>): Map<String, Any?> {
        return YsDriverManager.instance.machine.get(cabIndex,boardIndex,map as MutableMap<String, Any>)
    }


    override fun queryDoorStatus(transId: String, mapInput: Map<String, Any?>, result: IResultListener) {
        TODO("Not yet implemented")
    }

    override fun queryTemperature(transId: String, mapInput: Map<String, Any?>, result: IResultListener) {
        TODO("Not yet implemented")
    }

    override fun reqDoSomething(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>,
        result: IResultListener
    ) {
        YsDriverManager.instance.machine.reqDoSomething(transId,cabIndex,map as MutableMap<String, Any>,result)
    }
    override fun reqDriverInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any?>, result: IResultListener) {
        YsDriverManager.instance.machine.reqDriverInfo(transId,cabIndex,map as MutableMap<String, Any>,result)
    }

    override fun reqQueryStatus(transId: String, cabIndex: Int, map: MutableMap<String, Any?>, result: IResultListener) {
        YsDriverManager.instance.machine.reqQueryStatus(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqSlotInfo(transId: String, cabIndex: Int, map: MutableMap<String, Any?>, result: IResultListener) {
        YsDriverManager.instance.machine.reqSlotInfo(transId, cabIndex, map as MutableMap<String, Any>, result)
    }



    override fun ship(map: MutableMap<String, Any?>, result: IResultListener) {
        YsLog.getInstance().i(TAG,"ship map = $map")
        YsDriverManager.instance.machine.ship(map as MutableMap<String, Any>, result)
    }
    override fun shipTest(map: MutableMap<String, Any?>, result: IResultListener) {
        YsLog.getInstance().i(TAG,"shipTest map = $map")
        YsDriverManager.instance.machine.shipTest(map as MutableMap<String, Any>, result)
    }

    override fun reqClearFaultInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any?>?,
        result: IResultListener
    ) {
        YsLog.getInstance().i(TAG,"reqClearFaultInfo transId = $transId")
        // map may be null here and is passed on as null.
        YsDriverManager.instance.machine.reqClearFaultInfo(transId, cabIndex, map as MutableMap<String, Any>?, result)
    }

    override fun reqQueryParams(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any?>,
        result: IResultListener
    ) {
        YsDriverManager.instance.machine.reqQueryParams(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqSetParams(transId: String, cabIndex: Int, map: MutableMap<String, Any?>, result: IResultListener) {
        YsLog.getInstance().i(TAG,"reqSetParams transId = $transId cabIndex = $cabIndex map = $map ")
        YsDriverManager.instance.machine.reqSetParams(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqAction(transId: String, cabIndex: Int, map: MutableMap<String, Any?>, result: IResultListener) {
        YsLog.getInstance().i(TAG,"reqAction transId = $transId cabIndex = $cabIndex map = $map ")
        YsDriverManager.instance.machine.reqAction(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqSetTempControlInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any?>,
        result: IResultListener
    ) {
        YsDriverManager.instance.machine.reqSetTempControlInfo(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqDriverUpdate(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any?>,
        result: IResultListener
    ) {
        YsDriverManager.instance.machine.reqDriverUpdate(transId, cabIndex, map as MutableMap<String, Any>, result)
    }

    override fun reqDoDriverCommand(
        transId: String,
        cabIndex: Int,
        boardIndex: Int,
        cmdNo: Byte,
        textNeedsParsed: String,
        replaceData: String,
        map: MutableMap<String, Any?>,
        result: IResultListener
    ) {
        val cmd = cmdNo.toInt() and 0xFF // 将 cmdNo 转换为无符号整数
        // Cabinet, board and IDriveParams may each be null; then every parse below falls back to
        // -1 for the address and to an empty list for the data.
        val cabinet = YsDriverManager.instance.machine.getCabinet(cabIndex)
        val board = cabinet?.getBoard(boardIndex)
        val driveParams = board?.getDriveParams()
        when (cmd) {
            // Command 3 reads one parameter: the number parsed from textNeedsParsed is used as the
            // address, with a count of 1.
            3 -> {
                val iType = driveParams?.analysisDataType(textNeedsParsed) ?: -1
                queryParams(transId, cabIndex, iType,result)
            }
            6 -> {

            }
            // Command 4 writes parameters and only acts when parsing yields exactly one value; an
            // empty list, or two or more values, sends nothing and the listener is never called.
            4 -> {
                val iAddr = driveParams?.analysisDataType(textNeedsParsed) ?: -1
                val list = driveParams?.analysisDataCmdData(4,textNeedsParsed)?:mutableListOf()

                val transformedList = list.map {
                    // A "#" placeholder in the parsed data is swapped for replaceData, so a
                    // template can take its value at call time.
                    if (it == "#") replaceData else it
                }
                if(transformedList.size == 1){
                    if (transformedList[0].startsWith("0x",ignoreCase = true)){
                        val hex = transformedList[0].substring(2).trim()
                        // Each parameter is four hex digits: "0x00010002" leaves "00010002", which
                        // is 8 digits and gives count 2; "0x12" gives count 0 and nothing is sent.
                        val count = hex.length / 4
                        if (count > 0){
                            setParamsHex(transId, cabIndex,false, count,iAddr, hex, result)
                        }
                    }else{
                        // A plain value must be decimal text; toInt throws NumberFormatException
                        // for anything else, for example "12a".
                        setParams(transId, cabIndex,false, iAddr, transformedList[0].toInt(), result)
                    }
                }
            }
            // Command 5 runs an action with all parsed values. Unlike command 4 it goes ahead with
            // an empty list, which doAction turns into DataHex 00000000.
            5 -> {
                val iAddr = driveParams?.analysisDataType(textNeedsParsed) ?: -1
                val list = driveParams?.analysisDataCmdData(5,textNeedsParsed)?:mutableListOf()
                val transformedList = list.map {
                    if (it == "#") replaceData else it
                }
                YsLog.getInstance().i(TAG,"doAction iAddr:$iAddr transformedList:$transformedList")
                transformedList?.let {
                    doAction(transId, cabIndex,false, iAddr, it.toTypedArray(),result)
                }
            }
            else -> {
                // Any other command number, including one made large by the unsigned conversion
                // (byte -3 is read as 253), gets an immediate reply carrying error code S105
                // without touching the machine.
                val result2 = mutableMapOf<String, Any>()
                result2["iMsgType"] = -1
                result2["sTransId"] = transId
                result2["iTransProgress"] = 9
                result2["sErrCode"] = "S105"
                result2["sDesc"] = ""
                result?.onResult(result2.toMutableMap())
            }
        }


    }

    /**
     * Null when the cabinet or board is absent, the same fallback reqDoDriverCommand relies on.
     */
    override fun getDriveParams(cabIndex: Int, boardIndex: Int): IDriveParams? {
        val cabinet = YsDriverManager.instance.machine.getCabinet(cabIndex)
        val board = cabinet?.getBoard(boardIndex)
        return board?.getDriveParams()
    }

    override fun receiveMessage(map: Map<String, Any>) {
        TODO("Not yet implemented")
    }

    // The pay requests go to the pay device the driver manager built (none: nothing is sent), with the
    // request's fields as DriverBase names them (sPayMethod, sTransId, sOrderNo, iPayTime, sAmount, ...).
    override fun reqPay(mapInput: Map<String, Any?>, result: IResultListener) {
        // With no pay device the listener is never called. iPayTime falls back to 0 when absent,
        // while a non-Int value makes the cast throw.
        YsDriverManager.instance.machine.getPayDevice()?.reqPay(mapInput.text("sPayMethod"), mapInput.text("sTransId"),
            mapInput.text("sOrderNo"), mapInput["iPayTime"] as Int? ?: 0, mapInput.text("sAmount"), mapInput as Map<String, Any>, result)
    }

    override fun queryPayStatus(mapInput: Map<String, Any?>, result: IResultListener) {
        YsDriverManager.instance.machine.getPayDevice()?.queryPay(mapInput.text("sPayMethod"), mapInput.text("sTransId"),
            mapInput.text("sOrderNo"), mapInput as Map<String, Any>, result)
    }

    override fun reqPayCancel(mapInput: Map<String, Any?>, result: IResultListener) {
        // Note the argument order: the transaction id comes before the pay method here, the
        // reverse of reqPay and queryPayStatus.
        YsDriverManager.instance.machine.getPayDevice()?.reqPayCancel(mapInput.text("sTransId"), mapInput.text("sPayMethod"),
            mapInput as Map<String, Any>, result)
    }

    override fun reqRefund(mapInput: Map<String, Any?>, result: IResultListener) {
        // Besides the fields reqPay uses, a refund passes sCardId; it does not pass iPayTime.
        YsDriverManager.instance.machine.getPayDevice()?.reqRefund(mapInput.text("sPayMethod"), mapInput.text("sTransId"),
            mapInput.text("sOrderNo"), mapInput.text("sCardId"), mapInput.text("sAmount"), mapInput as Map<String, Any>, result)
    }

    override fun reqAgeVerify(mapInput: Map<String, Any?>, result: IResultListener) {
        // iAge, iSlotNo and iPayTime each default to 0 when missing; the pay method and order
        // number are not passed.
        YsDriverManager.instance.machine.getPayDevice()?.reqAgeVerify(mapInput.text("sTransId"), mapInput["iAge"] as Int? ?: 0,
            mapInput["iSlotNo"] as Int? ?: 0, mapInput["iPayTime"] as Int? ?: 0, mapInput.text("sAmount"),
            mapInput as Map<String, Any>, result)
    }

    /**
     * A missing key and a null value both read as an empty string, while a value of another type
     * fails the String cast with ClassCastException.
     */
    private fun Map<String, Any?>.text(key: String): String = this[key] as String? ?: ""

    override fun reqUploadPayCard(
        mapInput: Map<String, Any?>,
        result: IResultListener
    ) {
        TODO("Not yet implemented")
    }

    override fun reqUploadPayCash(
        mapInput: Map<String, Any?>,
        result: IResultListener
    ) {
        TODO("Not yet implemented")
    }

    override fun reqUploadPay(
        mapInput: Map<String, Any?>,
        result: IResultListener
    ) {
        TODO("Not yet implemented")
    }

    override fun reqEnableBillAndCoin(
        mapInput: Map<String, Any?>,
        result: IResultListener
    ) {
        TODO("Not yet implemented")
    }

    override fun getCashCardInfo(): ICashCardInfo? {
        // Null when the machine has no pay device.
        val payDevice: IPayDevice? =  YsDriverManager.instance.machine.getPayDevice()
        return  payDevice?.getCashCardInfo()
    }

    override fun isUpgrading(cabIndex: Int): Boolean {
        return YsDriverManager.instance.machine.isUpgrading(cabIndex)
    }

    override fun getDriverInfo(cabIndex: Int): DriverInfo? {
        return YsDriverManager.instance.machine.getDriverInfo(cabIndex)
    }

    override fun getDriverInfoBase(cabIndex: Int): DriverInfoBase? {
        val info: DriverInfo? = YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        // The cabinet's DriverInfo holds the bases keyed by cabinet index; a null info, a null map
        // and an empty map all end here.
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return null
        }
        // Passing the first check means info and the map are non-null, so the !! cannot fail here.
        // This check rejects indexes at or past the map size: size 2 with cabIndex 2 returns null,
        // while a negative index still reaches the lookup.
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return null
        }
        return info.driverInfoBaseMap[cabIndex]
    }

    override fun isSerialPortConnect(cabIndex: Int): Boolean {
        // Same two guards as getDriverInfoBase; false also when the cabinet's entry or its flag is
        // missing.
        val info: DriverInfo? = YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return false
        }
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return false
        }
        return  info.driverInfoBaseMap[cabIndex]?.isSerialPortConnect ?: false
    }

    override fun getMachineStatus(cabIndex: Int): Int {
        // -1 covers every failure: no info, an index past the map size, a missing entry or a null
        // driverStatus.
        val info: DriverInfo? = YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return -1
        }
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return -1
        }
        return  info.driverInfoBaseMap[cabIndex]?.driverStatus ?: -1
    }

    override fun getVersionNames(cabIndex: Int): Map<Int, String>? {
        // getVersionNames, getTemperatures and getDoorStatus share these guards and return the
        // entry's map as held, or null.
        val info: DriverInfo? = YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return null
        }
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return null
        }
        return  info.driverInfoBaseMap[cabIndex]?.versionMap
    }

    override fun getTemperatures(cabIndex: Int): Map<Int, String>? {
        val info: DriverInfo? = YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return null
        }
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return null
        }
        return  info.driverInfoBaseMap[cabIndex]?.tempMap
    }

    override fun getDoorStatus(cabIndex: Int): Map<Int, Int>? {
        val info: DriverInfo? =YsDriverManager.instance.machine.getDriverInfo(cabIndex)
        if (info?.driverInfoBaseMap.isNullOrEmpty()) {
            return null
        }
        if (info?.driverInfoBaseMap?.size!! <= cabIndex) {
            return null
        }
        return  info.driverInfoBaseMap[cabIndex]?.doorStatusMap
    }

    override fun importParams(
        cabIndex: Int,
        filePath: String?,
        map: MutableMap<String, Any?>?,
        listener: IResultListener
    ) {
        // filePath and map may both be null and are passed on unchanged.
        YsDriverManager.instance.machine.importParams(cabIndex, filePath, map as MutableMap<String, Any>?, listener)
    }

    override fun exportParams(cabIndex: Int, map: MutableMap<String, Any?>?, listener: IResultListener) {
        YsDriverManager.instance.machine.exportParams(cabIndex, map as MutableMap<String, Any>?, listener)
    }

    /**
     * Like queryParams, but with the caller's count instead of a fixed 1.
     */
    private fun queryParamsHex(
        transId: String,
        cabIndex: Int = 0,
        count: Int,
        addr: Int,
        result: IResultListener
    ) {
        // Both query helpers build the same message-type 7 map; the machine takes address and
        // count from it.
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 7
        map["iParamsCount"] = count
        map["iParamsAddr"] = addr
        YsDriverManager.instance.machine.reqQueryParams(transId,cabIndex,map,result)
    }

    private fun queryParams(transId: String,cabIndex: Int = 0,addr: Int, result: IResultListener) {
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 7
        map["iParamsAddr"] = addr
        map["iParamsCount"] = 1
        YsDriverManager.instance.machine.reqQueryParams(transId,cabIndex,map,result)
    }

    /**
     * Writes one integer parameter: the value is turned into hex by DataUtils.intTo2ByteHex and
     * sent with iDataFormat 0, whereas setParamsHex sends caller-supplied hex with format 1.
     */
    private fun setParams(transId: String,cabIndex: Int = 0,needQueryStatus:Boolean = false,addr: Int, params: Int, result: IResultListener) {
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 8
        map["iParamsAddr"] = addr
        map["iParamsCount"] = 1
        map["iDataFormat"] = 0
        // bNeedQueryStatus is forwarded as given; reqDoDriverCommand passes false.
        map["bNeedQueryStatus"] = needQueryStatus

        val dataHex = DataUtils.intTo2ByteHex(params)

        map["DataHex"] = dataHex
        YsDriverManager.instance.machine.reqSetParams(transId,cabIndex,map,result)
    }


    private fun setParamsHex(transId: String, cabIndex: Int = 0, needQueryStatus:Boolean = false, count:Int, addr: Int, paramHex: String, result: IResultListener) {
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 8
        map["iParamsAddr"] = addr
        // count must match the hex length in four-digit groups, as computed by reqDoDriverCommand;
        // nothing here checks it.
        map["iParamsCount"] = count
        map["iDataFormat"] = 1
        map["bNeedQueryStatus"] = needQueryStatus
        map["DataHex"] = paramHex
        YsDriverManager.instance.machine.reqSetParams(transId, cabIndex, map, result)
    }


    /**
     * Chooses iDataFormat from the parameter list. No values, or a single 0x value, go as hex with
     * format 1; a single plain value, or two or four values, go with format 0; three values or
     * more than four leave iDataFormat unset. needQueryStatus defaults to true, but
     * reqDoDriverCommand passes false.
     */
    private fun doAction(transId:String, cabIndex: Int = 0, needQueryStatus:Boolean = true, type: Int, params: Array<String>,
                         result: IResultListener
    ) {
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 6

        map["iType"] = type

        if (params.isEmpty()){
            map["iDataFormat"] = 1
            map["DataHex"] = "00000000"
        }else if (params.size == 1){
            if (params[0].startsWith("0x",ignoreCase = true)){
                map["iDataFormat"] = 1
                // "0x0A0B" becomes DataHex "0A0B"; the prefix check ignores case, so "0X" works
                // too.
                val hex = params[0].substring(2)
                map["DataHex"] = hex.trim()
            }else{
                map["iDataFormat"] = 0
                map["sParamsList"] = params
            }

        }else if (params.size == 2){
            map["iDataFormat"] = 0
            map["sParamsList"] = params
        }else if (params.size == 4){
            map["iDataFormat"] = 0
            map["sParamsList"] = params
        }
        map["bNeedQueryStatus"] = needQueryStatus
        // Every call ends by storing the params as a List under sParamsList, so the machine
        // receives a List here whichever branch ran above.
        map["sParamsList"] = params.toList()
        YsDriverManager.instance.machine.reqAction(transId,cabIndex,map,result)
    }


}
