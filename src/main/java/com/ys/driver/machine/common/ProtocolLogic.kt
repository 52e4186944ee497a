package com.ys.driver.machine.common

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.cabinet.ICabinetConfig
import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IParseCmd
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.IProtocolRcvCmdHandle
import com.ys.driver.common.protocol.IStatus
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.config.YsDataManager
import com.ys.service.driver.DriverConfigInfo
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.IDriveParams
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.FileUtils
import com.ys.tools.utils.UsbUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Description: 协议逻辑通用处理
 */
open class ProtocolLogic(
    private val cabIndex: Int,
    private val cabinetConfig: CabinetConfig,
    private val driveParams: IDriveParams?,
    private val errCode: IErrCode?,
    private val status: IStatus?,
    private val driverType: Int,
    private val protoType: Int,
    private val parseCmd: IParseCmd?,
    private val protocolEventCmds: IProtocolEventCmds?,
    private val driveUpgrade: IDriveUpgrade?,
    private val globalListener: IListener,
    private val commu: ICommu?,
    private val payDevice: IPayDevice?,
) : IProtocolLogic{
    private val TAG = ProtocolLogic::class.java.simpleName

    /**
     * Pause in milliseconds that loopRun asks for between heartbeat rounds; every path through
     * loopRun here returns it, so the loop in init keeps running until the scope is cancelled.
     */
    private val HEART_BEAT_INTERVAL:Long = 1000
    /**
     * Job of the startup-and-heartbeat coroutine launched in init; deInit stops it by cancelling
     * the whole scope rather than this job alone.
     */
    private var driverJob: Job? = null
    /**
     * Config and info holders handed out by getDriverConfigInfo and getDriverInfo. m_driverInfo
     * keeps one DriverInfoBase per cabinet index; init adds the entry for cabIndex, and the
     * startup loops wait until its driverType and isHasSlotInfo change, while within this class
     * only isSerialPortConnect is written, by onReceiveCommandSuccess.
     */
    private val m_driverConfigInfo: DriverConfigInfo = DriverConfigInfo()
    private val m_driverInfo: DriverInfo = DriverInfo()
    /**
     * Holds the constructor's upgrade handler; getDriveUpgrade and reqDriverUpdate both read this
     * field, and a null value makes every upgrade check read as not upgrading.
     */
    private var m_driveUpgrade: IDriveUpgrade? = driveUpgrade
    /**
     * Shipping flag: set by ship and shipTest once frames are queued, set or cleared by
     * handleShipResult, and checked by loopRun to hold back heartbeat traffic during a delivery.
     */
    private var m_bIsShipping = false
    /**
     * Stays -1 until setLastTimespDoSomething stores a value; this class only stores and returns
     * it.
     */
    private var m_lastTimespDoSomething: Long = -1L

    override fun getLastTimespDoSomething(): Long = m_lastTimespDoSomething

    override fun setLastTimespDoSomething(lastTimespDoSomething: Long) {
        m_lastTimespDoSomething = lastTimespDoSomething
    }

    // 记录当前的上下文
    protected var m_context: Context? = null

    /**
     * Per-class object store for putAnyToMap and getAnyFromMap; keys are exact runtime classes, so
     * each class keeps at most one instance.
     */
    private val dataClassMap = mutableMapOf<Class<*>, Any>()

    /**
     * Scope for the init coroutine on the IO dispatcher. It has a plain Job, so an exception
     * thrown in the launched loop cancels the scope, and once deInit has cancelled it no new
     * coroutine can run in it.
     */
    private val coroutineScopeWork = CoroutineScope(Dispatchers.IO)

    /**
     * 导入的数据列表
     */
    protected var m_importParamsList: List<String>? = null
    /**
     * Addresses for the current export, and above it the raw lines for the current import; each
     * new exportParams or importParams replaces its list, and sendCmdList indexes into it by
     * iCurrentIndex.
     */
    protected var m_exportParamsList: List<Int>? = null

    // 处理主动应答
    protected var protocolRcvCmdHandle: IProtocolRcvCmdHandle? = null
    protected var seriportMsgCallback: SeriportCallBack? = null

    /**
     * Must run before traffic is expected: stores the context used for the USB path lookup,
     * initialises parameters and the pay device, registers the DriverInfoBase for cabIndex, then
     * launches the startup sequence. Each phase ticks every 100 ms and re-sends its request on a
     * multiple of the tick count, so a board that never answers means repeated requests rather
     * than an error; none of the waits has a timeout, and only deInit ends them.
     */
    override fun init(context: Context) {
        m_context = context
        driveParams?.init(context)

        payDevice?.initPayDevice(context,this)

        val driverInfoBase = DriverInfoBase(cabIndex)
        m_driverInfo.driverInfoBaseMap.put(cabIndex,driverInfoBase)

        driverJob = coroutineScopeWork.launch {
            var idx = 0
            // 先获取机器信息，主要是机器类型，确认到机器类型后，去获取槽位信息
            while ((m_driverInfo.driverInfoBaseMap.get(cabIndex)?.driverType ?: -1) < 0) {
                // 每秒请求一次驱动板信息
                if (idx % 10 == 0) {
                    // A tick count divisible by 10 gives one request per second (ticks 0, 10, 20
                    // at 100 ms each). The loop ends only once the entry for cabIndex holds a
                    // non-negative driverType; a missing entry counts as -1 and keeps it waiting.
                    reqDriverInfo(cabinetConfig.mainBoardId.toByte(), null, null)
                }
                delay(100)
                idx++
            }

            // Resetting idx sends the first slot request on the first tick, then one every 20
            // ticks, i.e. every two seconds. The loop condition compares with false, so a missing
            // entry for cabIndex (null) ends this phase at once instead of waiting.
            idx = 0
            // 再获取槽位信息
            while (m_driverInfo.driverInfoBaseMap.get(cabIndex)?.isHasSlotInfo == false) {
                // 每两秒请求一次槽位信息
                if (idx % 20 == 0) {
                    reqSlotInfo(cabinetConfig.mainBoardId.toByte(), null, null)
                }

                delay(100)
                idx++
            }

            idx = 0
            // Set from inside the reqSetParams callback, which may run after the loop has checked
            // it; the loop keeps writing once a second until that callback has fired with at least
            // two values read back.
            var bSetTestTime = false
            while (!bSetTestTime) {
                if (idx % 10 == 0) {
                    // 写入参数 801，直到回读到参数值为止
                    val inputParamsMap:MutableMap<String, Any> = mutableMapOf()
                    inputParamsMap["iParamsAddr"] = 801
                    inputParamsMap["iParamsCount"] = 2
                    inputParamsMap["DataHex"] = "03F203FB"
                    // The reply is judged only by the size of paramsKVListInt inside the result's
                    // dataMap; a missing dataMap or list is treated as empty, so a reply without
                    // them leads to another write one second later.
                    reqSetParams(cabinetConfig.mainBoardId.toByte(), inputParamsMap) {
                        val dataMap = (it?.get("dataMap") as Map<String, Any>?) ?: mutableMapOf()
                        val paramsKVListInt = (dataMap.get("paramsKVListInt") as List<Int>?) ?: mutableListOf()

                        if (paramsKVListInt.size >= 2) {
                            bSetTestTime = true
                        }
                        true
                    }
                }
                delay(100)
                idx++
            }

            idx = 0
            while (isActive) {
                // Counts heartbeat rounds for loopRun and resets to 0 on reaching Int.MAX_VALUE,
                // so the count never overflows into negative values.
                if (++idx >= Int.MAX_VALUE) {
                    idx = 0
                }

                // A positive return is the pause before the next round; zero or negative ends the
                // coroutine, which loopRun here never returns, though an override may.
                val sleepTime = loopRun(idx)
                if (sleepTime > 0) {
                    delay(sleepTime)
                } else {
                    break
                }
            }
        }

    }

    /**
     * Cancels the children first and then the scope itself; because delay is cancellable, the
     * startup and heartbeat loops stop at their next pause. A later init on this instance would
     * launch into a cancelled scope and start no polling.
     */
    override fun deInit() {
        coroutineScopeWork.coroutineContext.cancelChildren()
        coroutineScopeWork.cancel()
    }

    override fun getPayDevice(): IPayDevice? {
        return payDevice
    }

    override fun getContext(): Context? {
        return m_context
    }

    override fun isOnlyExPayDevice():Boolean{
        return cabIndex < 0
    }

    /**
     * Runs one heartbeat round and returns the pause before the next. The upgrade and shipping
     * checks come first so that no poll frame is interleaved with firmware frames or a running
     * delivery.
     */
    override suspend fun loopRun(count: Int): Long {
        // 如果开启进入升级，则停止底板的命令请求，包括主板和底板
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                return HEART_BEAT_INTERVAL
            }
        }

        // 如果在出货中，则不能发其它指令
        if (isShipping()) {
            return HEART_BEAT_INTERVAL
        }

        // 如果使能了串口，但是串口是空闲的
        commu?.apply {
            // Polls only when the link reports idle, so a round never queues behind an active
            // transfer; a busy link just waits for the next round. The poll asks for two values at
            // 501, uses the current time in milliseconds as its transaction id and takes a freshly
            // incremented serial number.
            if (isIdle()) {
                val bInputParamsMap = mutableMapOf<String, Any>()
                bInputParamsMap["iParamsAddr"] = 501
                bInputParamsMap["iParamsCount"] = 2

                val cmdList = protocolEventCmds?.getReqLoopRunCmdList(System.currentTimeMillis().toString(),getSn(true),cabinetConfig.mainBoardId.toByte(),bInputParamsMap,null)
                if (cmdList?.isNotEmpty() == true) {
                    commu?.writeYsCommands(cmdList)
                }
            }
            // This return inside apply leaves loopRun itself, so when commu is present the final
            // return is never reached.
            return HEART_BEAT_INTERVAL
        }

        return HEART_BEAT_INTERVAL
    }

    /**
     * Reads a parameter file from the USB stick and writes its first line to the board; the
     * remaining lines are sent one at a time by sendCmdList under message type 16. A missing USB
     * path or an empty file is reported to the listener with progress 9 and iResultCode 1, while a
     * wrong file name or an unreadable first line only logs and returns without any callback.
     */
    override fun importParams(
        id: Byte, filePath: String?, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "importParams isUpgrading")
                return
            }
        }

        val resultMap = mutableMapOf<String, Any?>()
        var transId = map?.get("sTransId") as String? ?: ""
        var data = ""
        val usbPath = UsbUtils.getUsbPath(m_context)
        if (usbPath?.isNotEmpty() == true) {
            // A non-empty caller filePath wins; otherwise the USB root plus
            // YS_DriverParams_<driverType>.txt is used, e.g. driverType 3 gives
            // <usb>/YS_DriverParams_3.txt.
            val paramsFilePath = if (!filePath.isNullOrEmpty()) filePath else {
                usbPath + "/YS_DriverParams_${driverType}.txt"
            }
            // The path read, given or default, must contain the driver-type file name.
            if (!paramsFilePath.contains("YS_DriverParams_$driverType")) {
                YsLog.getInstance().i(TAG, "importParams filePath is error")
                return
            }

            // The lines are kept in m_importParamsList so that later sendCmdList calls index the
            // same list; another import started meanwhile replaces it.
            val exportAddrList = FileUtils.readByLine(paramsFilePath, 7)

            if (exportAddrList.isNotEmpty()) {
                m_importParamsList = exportAddrList.toMutableList()
                val paramsData = m_importParamsList!!.first()
                val iAddr = driveParams?.analysisDataType(paramsData) ?: -1
                data = driveParams?.analysisSetData(paramsData) ?: ""
                // This first-line check refuses address 0, which getImportParamsMap alone would
                // accept; later lines sent by sendCmdList only pass through getImportParamsMap.
                if (iAddr <= 0 || data.isEmpty()) { // 地址为0不支持
                    YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
                    return
                }

                // Turns the line into iParamsAddr, iParamsCount and DataHex; an empty map means
                // the value text could not be read.
                val dataMap = getImportParamsMap(paramsData)
                if (dataMap.isEmpty()) {
                    YsLog.getInstance().i(TAG, "importParams dataMap is error")
                    return
                }

                // The caller's entries are merged over the parsed ones, so a caller key such as
                // iParamsAddr would replace the parsed value; the four keys set below are written
                // afterwards and always take precedence.
                map?.let {
                    dataMap.putAll(it)
                }

                val returnAsIsMap = (map?.get("returnAsIsMap") as? MutableMap<String, Any?>)?.takeIf { it.isNotEmpty() } ?: mutableMapOf()
                dataMap["iMsgType"] = 16
                dataMap["iCurrentIndex"] = 0
                // iTotalCount is the number of file lines and index 0 marks the first one;
                // sendCmdList later reads iCurrentIndex and iTotalCount from a command's
                // inputParamsMap.
                dataMap["iTotalCount"] = exportAddrList.size
                dataMap["returnAsIsMap"] = returnAsIsMap

                // Uses the current m_iSn without incrementing it, as the req* methods do.
                val cmdList = protocolEventCmds?.getSetParamsCmdList(transId,m_iSn,id,dataMap,listener)
                if (cmdList?.isNotEmpty() == true) {
                    commu?.writeYsCommands(cmdList)
                }
            } else {
                YsLog.getInstance().i(TAG, "importParams needsParsedParams is null")
                resultMap["iResultCode"] = 1
                resultMap["sErrMsg"] = "exportAddrList is null"

                val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
                listener?.onResult(getResultMap(
                    16,
                    transId,
                    9,
                    "0",
                    "",
                    resultMap,
                    returnAsIsMap
                )?.toMutableMap())
            }
        } else {
            YsLog.getInstance().i(TAG, "importParams usbPath is null")
            resultMap["iResultCode"] = 1
            resultMap["sErrMsg"] = "usbPath is null"

            val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
            listener?.onResult(getResultMap(
                15,
                transId,
                9,
                "0",
                "",
                resultMap,
                returnAsIsMap
            )?.toMutableMap())
        }
    }

    /**
     * Takes the export address list from driveParams and queries the first address; sendCmdList
     * asks for the rest, one address per command, under message type 15. On failure the result
     * dataMap carries the caller's own entries plus iResultCode and sErrMsg, and the listener gets
     * progress 9; a negative first address only logs and returns.
     */
    override fun exportParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "exportParams isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        // 失败时的结果数据带上原始入参
        val resultMap = mutableMapOf<String, Any?>()
        // Copying the caller's map first means its keys come back unchanged in a failure result,
        // except iResultCode and sErrMsg, which are overwritten.
        map?.let {
            resultMap.putAll(it)
        }
        // 判断返回值当做是原样返回
        val returnAsIsMap = (map?.get("returnAsIsMap") as? MutableMap<String, Any?>)?.takeIf { it.isNotEmpty() } ?: mutableMapOf()

        val usbPath = UsbUtils.getUsbPath(m_context)
        if (usbPath?.isNotEmpty() == true) {
            // 参数数据导出
            val exportAddrs = driveParams?.getExportParams() ?: emptyArray()
            if (exportAddrs.isNotEmpty()) {
                // Stored for sendCmdList, which reads the address at iCurrentIndex for each
                // further query.
                m_exportParamsList = exportAddrs.toMutableList()
                val iAddr:Int = m_exportParamsList!!.first()
                if (iAddr < 0) {
                    YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
                    return
                }

                val dataMap = getExportParamsMap(iAddr)
                if (dataMap.isEmpty()) {
                    YsLog.getInstance().i(TAG, "importParams dataMap is error")
                    return
                }

                dataMap["iMsgType"] = 15
                dataMap["iParamsAddr"] = iAddr
                dataMap["iCurrentIndex"] = 0
                // iTotalCount counts addresses, e.g. an array of 40 addresses gives 40, with the
                // first one at index 0.
                dataMap["iTotalCount"] = exportAddrs.size
                dataMap["returnAsIsMap"] = returnAsIsMap

                val cmdList = protocolEventCmds?.getQueryParamsCmdList(transId,m_iSn,id,dataMap,listener)
                if (cmdList?.isNotEmpty() == true) {
                    commu?.writeYsCommands(cmdList)
                }
            } else {
                YsLog.getInstance().i(TAG, "exportParams exportAddrList is null")
                resultMap["iResultCode"] = 1
                resultMap["sErrMsg"] = "exportAddrList is null"
                val asIsMap = map?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
                listener?.onResult(getResultMap(
                    15,
                    transId,
                    9,
                    "0",
                    "",
                    resultMap,
                    asIsMap
                )?.toMutableMap())
            }
        } else {
            YsLog.getInstance().i(TAG, "exportParams usbPath is null")
            resultMap["iResultCode"] = 1
            resultMap["sErrMsg"] = "usbPath is null"
            val asIsMap = map?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
            listener?.onResult(getResultMap(
                15,
                transId,
                9,
                "0",
                "",
                resultMap,
                asIsMap
            )?.toMutableMap())
        }
    }

    /**
     * Shared serial number for outgoing frames. It starts at -1, so the first getSn(true) yields
     * 0, and increments wrap from 255 back to 0, keeping the value inside one byte.
     */
    private var m_iSn = -1
    /**
     * With inc false this only reads the counter, so before any increment it returns -1. Example:
     * 255 plus one gives 256, which resets to 0.
     */
    override fun getSn(inc: Boolean) : Int {
        if (inc) {
            m_iSn++
            if (m_iSn >= 0x100 || m_iSn < 0) {
                m_iSn = 0
            }
        }

        return m_iSn
    }

    override fun getSnByType(type: Int): Int {
        return m_iSn
    }

    override fun setSnByType(type: Int,sn: Int) {
        m_iSn = sn
    }

    /**
     * Behaves exactly like getSn(inc); the type argument does not change which counter is used.
     */
    override fun getSn(inc: Boolean,type:Int) : Int {
        if (inc) {
            m_iSn++
            if (m_iSn >= 0x100 || m_iSn < 0) {
                m_iSn = 0
            }
        }

        return m_iSn
    }

    override fun getDriverType(): Int {
        return driverType
    }

    override fun getProtoType(): Int {
        return protoType
    }

    override fun getDriveParams(): IDriveParams? {
        return driveParams
    }

    override fun getErrCode(): IErrCode? {
        return errCode
    }

    override fun getStatus(): IStatus? {
        return status
    }

    override fun getParseCmd(): IParseCmd? {
        return parseCmd
    }

    override fun getProtocolEventCmds(): IProtocolEventCmds? {
        return protocolEventCmds
    }

    override fun getDriveUpgrade(): IDriveUpgrade? {
        return m_driveUpgrade
    }

    override fun getCommu(): ICommu? {
        return commu
    }

    //region 请求
    //region 驱动板
    override fun reqDriverInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // Same shape as the req* methods below: refuse while upgrading, take sTransId from the map
        // (empty if absent), build frames with the current m_iSn and write them only if the list
        // is non-empty. A null protocolEventCmds or commu, or an empty frame list, sends nothing,
        // and this method then calls no listener itself.
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqDriverInfo isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getReqDriverInfoCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqSlotInfo(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqSlotInfo isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getReqSlotInfoCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqQueryStatus(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqQueryStatus isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getQueryStatusCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqDeviceInfo(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqDeviceInfo isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getReqDriverInfoCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqClearFaultInfo(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqClearFaultInfo isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getClearFaultCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqSetTempControlInfo(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqSetTempControlInfo isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getTempControlParamsCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 查询
     * @param id Byte
     * @param map Map<String, Any>?
     * @param listener IResultListener?
     */
    override fun reqQueryParams(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqQueryParams isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getQueryParamsCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 设置
     * @param id Byte
     * @param map Map<String, Any>?
     * @param listener IResultListener?
     */
    override fun reqSetParams(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqSetParams isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getSetParamsCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqAction(
        id: Byte, map: Map<String, Any>?, listener: IResultListener?
    ) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqAction isUpgrading")
                return
            }
        }

        val transId = map?.get("sTransId") as String? ?: ""
        val cmdList = protocolEventCmds?.getActionCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Unlike the guarded req* methods, this does not check for an upgrade. The shipping flag is
     * raised only when frames were built, so an empty list leaves loopRun free to poll;
     * handleShipResult lowers it on status 2 or 3 and also calls this again with the same input
     * map to deliver the next unfinished item.
     */
    override fun ship(
        id: Byte, map: Map<String, Any>, listener: IResultListener?
    ) {
        val transId = map.get("sTransId") as String? ?: ""

        val cmdList = protocolEventCmds?.getShipCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            YsLog.getInstance().i(TAG, "ship 发送出货指令 writeYsCommands cmdList: $cmdList")
            m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Test counterpart of ship with the same flag handling; handleShipResult re-enters it for
     * message type 5.
     */
    override fun shipTest(
        id: Byte, map: Map<String, Any>, listener: IResultListener?
    ) {
        val transId = map.get("sTransId") as String? ?: ""

        val cmdList = protocolEventCmds?.getShipTestCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            YsLog.getInstance().i(TAG, "shipTest 发送测试出货指令 id:$id map:$map")
            m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Starts a firmware upgrade: checks the file name, loads the file into the upgrade handler and
     * sends frame 0 of totalCount; the later frames go out through sendCmdList under message type
     * 11. Setting the upgrading flag before reading blocks loopRun and the guarded req* methods,
     * and each path after that which sends nothing clears the flag again.
     */
    override fun reqDriverUpdate(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        val needsParsedFile = map?.get("sFilePath") as String? ?: ""

        // 默认消息类型为 11，入参带了消息类型则以入参为准
        var msgType = 11
        // Example: a map with iMsgType 12 reports its results as 12; a missing or non-Int value
        // gives -1 and keeps 11.
        val iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType > -1) {
            msgType = iMsgType
        }

        val transId = map?.get("sTransId") as String? ?: ""
        // The caller's dataMap and returnAsIsMap are echoed back in every result this method
        // reports.
        val dataMap = map?.get("dataMap") as MutableMap<String, Any?>? ?: mutableMapOf()

        // 判断返回值当做是原样返回
        val returnAsIsMap: MutableMap<String, Any?> = map?.get("returnAsIsMap") as? MutableMap<String, Any?>
            ?: mutableMapOf()

        // Only the file name is checked, not the folder; e.g. /mnt/usb/ys_updata_drive_board.bin
        // is accepted and /mnt/usb/drive_board.bin is refused with S105 and progress 9.
        val fileName = File(needsParsedFile).name
        // 升级文件必须为“ys_updata_drive_”开头
        if (!fileName.startsWith("ys_updata_drive_")) {
            val result = getResultMap(
                msgType,
                transId,
                9,
                "S105",
                "文件名必须以ys_updata_drive_开头",
                dataMap,
                returnAsIsMap,
            )
            listener?.onResult(result?.toMutableMap())
        } else {
            m_driveUpgrade?.setUpgrading(true)
            // Set inside the readFileToBuffer error callback; the empty-file branch checks it so
            // that a failure already reported there is not reported a second time.
            var readFailed = false
            m_driveUpgrade?.readFileToBuffer(needsParsedFile) {
                readFailed = true
                val errorResult = getResultMap(
                    msgType,
                    transId,
                    9,
                    "S105",
                    it,
                    dataMap,
                    returnAsIsMap,
                )
                listener?.onResult(errorResult?.toMutableMap())
            }

            // No usable frames, or no upgrade handler at all, counts as zero frames. The flag is
            // then cleared so normal traffic can resume; a read error has already been reported.
            if ((m_driveUpgrade?.getCountFrames()?:-1) <= 0) {
                // 升级文件没有可用的数据帧
                m_driveUpgrade?.setUpgrading(false)
                val result = getResultMap(
                    msgType,
                    transId,
                    9,
                    "S105",
                    "",
                    dataMap,
                    returnAsIsMap,
                )
                if (!readFailed) listener?.onResult(result?.toMutableMap())
            } else {
                // 获取固件的总包数
                val totalCount = m_driveUpgrade?.getCountFrames() ?: -1
                // Frame 0 is sent with a freshly incremented serial number, and totalCount is
                // passed to the frame builder along with it.
                var data = ""
                m_driveUpgrade?.apply {
                    data = getFrameData(0)?:""
                }
                // Frame text that is not valid hex gives null and clears the upgrading flag
                // without any callback to the listener.
                val bytes = DataUtils.hexToByteArr(data)
                if (bytes != null) {
                    val iSubGroupId = map?.get("iSubGroupId") as Int? ?: -1
                    YsLog.getInstance().i(TAG,"reqDriverUpdate totalCount:$totalCount iSubGroupId:$iSubGroupId")
                    // A non-negative iSubGroupId selects the sub-group frame builder; a missing
                    // value gives -1 and uses the plain builder with id as the board group.
                    val cmdList = if (iSubGroupId > -1) {
                        protocolEventCmds?.getSubUpdateCmdList(transId,getSn(true),id,iSubGroupId,0,totalCount,bytes,map as MutableMap<String, Any>?,listener)
                    } else {
                        protocolEventCmds?.getUpdateCmdList(transId,getSn(true),id,0,totalCount,bytes,map as MutableMap<String, Any>?,listener)
                    }
                    // An empty frame list clears the flag so that a builder unable to encode frame
                    // 0 does not leave every guarded request blocked.
                    if (cmdList?.isNotEmpty() == true) {
                        commu?.writeYsCommands(cmdList)
                    } else {
                        getDriveUpgrade()?.setUpgrading(false)
                    }
                } else {
                    getDriveUpgrade()?.setUpgrading(false)
                }
            }
        }
    }

    override fun reqDoSomething(id: Byte, map: Map<String, Any>, listener: IResultListener?) {
        getDriveUpgrade()?.apply {
            if (isUpgrading()) {
                YsLog.getInstance().i(TAG, "reqDoSomething isUpgrading")
                return
            }
        }

        val transId = map.get("sTransId") as String? ?: ""

        val cmdList = protocolEventCmds?.getDoSomethingCmdList(transId,m_iSn,id,map as MutableMap<String, Any>?,listener)
        if (cmdList?.isNotEmpty() == true) {
            commu?.writeYsCommands(cmdList)
        }
    }
    //endregion

    /**
     * 继续发送
     */
    override fun sendCmdList(
        index: Int, cmdSendList: List<YsCommand>?, data: String, listener: IResultListener?
    ) {
        // Continues a multi-command transfer using the first command's map: iMsgType picks
        // firmware frames (11), import writes (16) or export queries (15), and any other type
        // sends nothing. Serial number, group and position come from that command's
        // inputParamsMap, with m_iSn as the fallback serial number.
        if (!cmdSendList.isNullOrEmpty()) {
            val map = cmdSendList.first().map
            val transId = map?.get("sTransId") as String? ?: ""
            when(map?.get("iMsgType") as? Int ?: -1) {
                11 -> {
                    val inputParamsMap = map?.get("inputParamsMap") as? MutableMap<String, Any>
                    val iSn = inputParamsMap?.get("iSn") as Int? ?: m_iSn
                    val iGroupId = inputParamsMap?.get("iGroupId") as Int? ?: -1
                    val iSubGroupId = inputParamsMap?.get("iSubGroupId") as Int? ?: -1
                    val currentIndex = inputParamsMap?.get("iCurrentIndex") as Int? ?: -1
                    val totalCount = inputParamsMap?.get("iTotalCount") as Int? ?: -1
                    // For firmware, data is the hex text of the frame to send at iCurrentIndex; a
                    // missing group id defaults to -1, which toByte turns into the byte 0xFF.
                    val bytes = DataUtils.hexToByteArr(data)
                    if (bytes != null) {
                        val cmdList = if (iSubGroupId > -1) {
                            protocolEventCmds?.getSubUpdateCmdList(transId,iSn,iGroupId.toByte(),iSubGroupId,currentIndex,totalCount,bytes,inputParamsMap,listener)
                        } else {
                            protocolEventCmds?.getUpdateCmdList(transId,iSn,iGroupId.toByte(),currentIndex,totalCount,bytes,inputParamsMap,listener)
                        }
                        if (cmdList?.isNotEmpty() == true) {
                            commu?.writeYsCommands(cmdList)
                        }
                    }
                }
                16 -> {
                    val inputParamsMap = map?.get("inputParamsMap") as? MutableMap<String, Any?>
                    val iSn = inputParamsMap?.get("iSn") as Int? ?: m_iSn
                    val iGroupId = inputParamsMap?.get("iGroupId") as Int? ?: -1
                    val currentIndex = inputParamsMap?.get("iCurrentIndex") as Int? ?: 0
                    val totalCount = inputParamsMap?.get("iTotalCount") as Int? ?: -1

                    // Stops once iCurrentIndex reaches the end of the list read by importParams;
                    // e.g. with 5 lines, index 5 ends the import quietly. A null list counts as
                    // size 0, so a type-16 command with no import running sends nothing.
                    if (currentIndex >= (m_importParamsList?.size ?: 0)) {
                        YsLog.getInstance().i(TAG,"sendCmdList DRIVER_SET_PARAMS_FOR_IMPORT currentIndex:$currentIndex totalCount:$totalCount")
                        return
                    }

                    // The position is used as given and not advanced here, so the command's
                    // inputParamsMap must already hold the index of the line to write next.
                    val paramsData = m_importParamsList!![currentIndex]
                    val dataMap = getImportParamsMap(paramsData)
                    if (dataMap.isEmpty()) {
                        YsLog.getInstance().i(TAG, "DRIVER_SET_PARAMS_FOR_IMPORT dataMap is error")
                        return
                    }

                    YsLog.getInstance().i(TAG, "DRIVER_SET_PARAMS_FOR_IMPORT paramsData:$paramsData")

                    val transId = map?.get("sTransId") as String? ?: ""

                    // As in importParams, the command's map is merged over the parsed values, and
                    // the position keys and returnAsIsMap set afterwards take precedence.
                    map?.let {
                        dataMap.putAll(it)
                    }

                    // 判断返回值当做是原样返回
                    val returnAsIsMap: MutableMap<String, Any?> = (map?.get("returnAsIsMap") as? MutableMap<String, Any?>)?.takeIf { it.isNotEmpty() }
                        ?: mutableMapOf()

                    dataMap["iCurrentIndex"] = currentIndex
                    dataMap["iTotalCount"] = totalCount
                    dataMap["returnAsIsMap"] = returnAsIsMap

                    val cmdList = protocolEventCmds?.getSetParamsCmdList(transId,iSn,iGroupId.toByte(),dataMap,listener)
                    if (cmdList?.isNotEmpty() == true) {
                        commu?.writeYsCommands(cmdList)
                    }
                }
                15 -> {
                    val inputParamsMap = map?.get("inputParamsMap") as? MutableMap<String, Any?>
                    val iSn = inputParamsMap?.get("iSn") as Int? ?: m_iSn
                    val iGroupId = inputParamsMap?.get("iGroupId") as Int? ?: -1
                    val currentIndex = inputParamsMap?.get("iCurrentIndex") as Int? ?: 0
                    val totalCount = inputParamsMap?.get("iTotalCount") as Int? ?: -1

                    // Same end check against the export address list; a missing iCurrentIndex
                    // defaults to 0 and queries the first address again.
                    if (currentIndex >= (m_exportParamsList?.size ?: 0)) {
                        YsLog.getInstance().i(TAG,"sendCmdList DRIVER_QUERY_PARAMS_FOR_EXPORT currentIndex:$currentIndex totalCount:$totalCount")
                        return
                    }

                    // Each address is queried for one value; because the command's map is merged
                    // in afterwards, an iParamsAddr key stored there overrides this address.
                    val iAddr = m_exportParamsList!![currentIndex]
                    val dataMap = getExportParamsMap(iAddr)
                    if (dataMap.isEmpty()) {
                        YsLog.getInstance().i(TAG, "DRIVER_QUERY_PARAMS_FOR_EXPORT dataMap is error")
                        return
                    }

                    YsLog.getInstance().i(TAG, "DRIVER_QUERY_PARAMS_FOR_EXPORT paramsData:$iAddr")

                    val transId = map?.get("sTransId") as String? ?: ""

                    map?.let {
                        dataMap.putAll(it)
                    }

                    // 判断返回值当做是原样返回
                    val returnAsIsMap: MutableMap<String, Any?> = (map?.get("returnAsIsMap") as? MutableMap<String, Any?>)?.takeIf { it.isNotEmpty() }
                        ?: mutableMapOf()

                    dataMap["iCurrentIndex"] = currentIndex
                    dataMap["iTotalCount"] = totalCount
                    dataMap["returnAsIsMap"] = returnAsIsMap

                    val cmdList = protocolEventCmds?.getQueryParamsCmdList(transId,iSn,iGroupId.toByte(),dataMap,listener)
                    if (cmdList?.isNotEmpty() == true) {
                        commu?.writeYsCommands(cmdList)
                    }
                }
            }
        }
    }
    //endregion

    //region 成功回调处理函数
    override fun onSendSuccess(
        sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?
    ): YsCmdResult? {
        // Every successful send just logs and returns step type 0 with no frame data; no
        // per-message handling happens on send.
        YsLog.getInstance().i(TAG, "命令[${index}]发送成功")
        val result = YsCmdResult()
        result.cmdStepType = 0
        return result
    }

    /**
     * 返回空代表已经处理完了，需要接着发命令，而且接着发的命令也是从回调收到数据后发送
     * 否则返回指定的结果
     */
    override fun onSendFail(
        type: Int,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?
    ): YsCmdResult? {
        // Handles a frame that failed to go out. For shipping (4) and test shipping (5), a failure
        // at or before the key node command reports the item as failed (status 3, S103) and
        // returns step 1 with the following command; later in the list, cmdTypeStrategy 1 resends
        // the same frame with the current sn, 2 resends it with a new sn, and anything else moves
        // on. With no key node the index is -1, so these types never report from here.
        YsLog.getInstance()
            .e(TAG, "onSendFail 命令[${index} sendHex:${DataUtils.byteArrayToHexString(sendHex)}]发送失败")
        // 取出当前指令及其附带的参数
        val cmd = cmdSendList?.get(index)

        // index must lie inside cmdSendList when the list is non-null. A null list gives a null
        // cmd and message type -1, so it ends in the else branch, which has no listener to call
        // and returns null.
        val inputMap = getInputMap(cmd)
        val dataAny = getDataAny<YsShoppingInfo>(cmd)
        val returnAsIsMap = getReturnAsIsMap(cmd) ?: mutableMapOf()
        val inputParamsCallBack = getResultListener(cmd)

        // The message type comes from the command's own map; commands built without iMsgType fall
        // into the else branch. Example for shipping: three commands with the key node at index 1,
        // a failure at index 0 reports at once, while one at index 2 with strategy 1 is resent.
        val iMsgType = cmd?.map?.get("iMsgType") as? Int ?: -1

        val resultMap = mutableMapOf<String, Any?>()
        when (iMsgType) {
            4 -> {
                // 出货总结果
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(
                        iMsgType,
                        3,
                        true,
                        dataAny,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S103",
                        "",
                        inputMap?.toMutableMap(),
                        returnAsIsMap.toMutableMap(),
                        inputParamsCallBack
                    )
                    // 出货整体结果结束
                    return getNextCmdInfo(
                        1, -1, index, cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    // 不是最后一条，抛到最后一条节点处理
                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                }
            }

            5 -> {
                // 测试出货结果
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(
                        iMsgType,
                        3,
                        true,
                        dataAny,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S103",
                        "",
                        inputMap?.toMutableMap(),
                        returnAsIsMap.toMutableMap(),
                        inputParamsCallBack
                    )
                    // 测试出货整体结果结束
                    return getNextCmdInfo(
                        1,
                        -1,
                        index,
                        cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    // 不是最后一条，抛到最后一条节点处理
                    return getNextCmdInfo(
                        0,
                        -1,
                        index,
                        cmdSendList
                    )
                }
            }

            // Type 6 reports iResultCode 1 with S103 through the command's listener, then moves on
            // with step 0 rather than step 1; after the key node it resends or moves on as
            // shipping does.
            6 -> {
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    resultMap["iResultCode"] = 1

                    inputParamsCallBack?.onResult(getResultMap(
                        iMsgType,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S103",
                        "",
                        resultMap,
                        returnAsIsMap
                    )?.toMutableMap())
                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    return getNextCmdInfo(
                        0,
                        -1,
                        index,
                        cmdSendList
                    )
                }
            }

            else -> {
                // For other types, a failure at or after the key node in a list of two or more
                // commands is resent or skipped without telling the listener; a single command, or
                // one before the key node, reports failure at once. Example: one command gives key
                // index 0 and size 1, so the listener gets S103 and getNextCmdInfo returns null
                // because no command follows.
                if (index >= getKeyNodeCmdIndex(cmdSendList) && cmdSendList?.isNotEmpty() == true && cmdSendList.size != 1) {
                    // 指令类型策略
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                }

                // 单条指令或未到关键节点，直接返回失败
                resultMap["iResultCode"] = 1
                inputParamsCallBack?.onResult(getResultMap(
                    iMsgType,
                    cmd?.transUniqFlag ?: "",
                    9,
                    "S103",
                    "",
                    resultMap,
                    returnAsIsMap
                )?.toMutableMap())

                // 指令整体结果结束
                return getNextCmdInfo(
                    0, -1, index, cmdSendList
                )
            }
        }
    }

    /**
     * 返回空代表已经处理完了，需要接着发命令，而且接着发的命令也是从回调收到数据后发送
     * 否则返回指定的结果
     */
    override fun onReceiveCommandSuccess(
        dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?
    ): YsCmdResult? {
        // Any reply, even one that later fails to parse, marks this cabinet's serial link as
        // connected.
        m_driverInfo.driverInfoBaseMap.get(cabIndex)?.isSerialPortConnect = true

        // A null payload, hex that does not decode, or a frame with no command number returns null
        // without dispatching.
        dataHex?:return null

        val dataBytes = DataUtils.hexToByteArr(dataHex) ?: return null
        val cmd = getParseCmd()?.getCmdNo(dataBytes) ?: return null
        // 解析sn编号
        val sn = getParseCmd()?.getCmdSn(dataBytes)
        // 按指令号分发给接收处理器
        when (cmd) {
            // Each known command number goes to its own handler method, and a null
            // protocolRcvCmdHandle makes every branch return null. 0x85 gets a callback that
            // always answers false instead of a null callback.
            0x80 -> {
                return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
            }

            0x81 -> {
                return protocolRcvCmdHandle?.onCommand81(dataHex, sendHex, index, cmdSendList, null)
            }

            0x82 -> {
                return protocolRcvCmdHandle?.onCommand82(dataHex, sendHex, index, cmdSendList, null)
            }

            0x83 -> {
                return protocolRcvCmdHandle?.onCommand83(dataHex, sendHex, index, cmdSendList, null)
            }

            0x84 -> {
                return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
            }

            0x85 -> {
                return protocolRcvCmdHandle?.onCommand85(dataHex, sendHex, index, cmdSendList) { _ ->
                    false
                }
            }

            0x86 -> {
                return protocolRcvCmdHandle?.onCommand86(dataHex, sendHex, index, cmdSendList, null)
            }

            0x89 -> {
                return protocolRcvCmdHandle?.onCommand89(dataHex, sendHex, index, cmdSendList, null)
            }

            0x90 -> {
                return protocolRcvCmdHandle?.onCommand90(dataHex, sendHex, index, cmdSendList, null)
            }

            0x91 -> {
                return protocolRcvCmdHandle?.onCommand91(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA0 -> {
                return protocolRcvCmdHandle?.onCommandA0(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA1 -> {
                return protocolRcvCmdHandle?.onCommandA1(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA2 -> {
                return protocolRcvCmdHandle?.onCommandA2(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA3 -> {
                return protocolRcvCmdHandle?.onCommandA3(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA4 -> {
                return protocolRcvCmdHandle?.onCommandA4(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA5 -> {
                return protocolRcvCmdHandle?.onCommandA5(dataHex, sendHex, index, cmdSendList, null)
            }

            0xA6 -> {
                return protocolRcvCmdHandle?.onCommandA6(dataHex, sendHex, index, cmdSendList, null)
            }

            // 处理其它指令
            else -> {
                // Unlisted numbers are passed as lowercase hex text without prefix, e.g. 0xB0
                // becomes "b0" and 0x0F becomes "f".
                return protocolRcvCmdHandle?.onCommandOther(
                    Integer.toHexString(cmd), dataHex, sendHex,index, cmdSendList, null)
            }
        }
    }


    override fun onReceviceFail(
        type: Int, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?
    ): YsCmdResult? {
        // Mirrors onSendFail for a reply that failed, with two differences: shipping and type 6
        // report only when the index is strictly before the key node, and types 6 and others
        // report S102 instead of S103. Example: with the key node at index 1, a failure at index 1
        // is resent or skipped here, whereas onSendFail would report it.
        YsLog.getInstance()
            .i(TAG, "onReceviceFail dataHex:$dataHex sendHex:${DataUtils.byteArrayToHexString(sendHex)} index:${index}")

        // 取出当前指令及其附带的参数
        val cmd = cmdSendList?.get(index)

        val inputMap = getInputMap(cmd)
        val dataAny = getDataAny<YsShoppingInfo>(cmd)
        val returnAsIsMap = getReturnAsIsMap(cmd) ?: mutableMapOf()
        val inputParamsCallBack = getResultListener(cmd)

        val iMsgType = cmd?.map?.get("iMsgType") as? Int ?: -1

        val resultMap = mutableMapOf<String, Any?>()
        when(iMsgType) {
            4 -> {
                // 出货总结果
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(
                        iMsgType,
                        3,
                        true,
                        dataAny,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S103",
                        "",
                        inputMap?.toMutableMap(),
                        returnAsIsMap.toMutableMap(),
                        inputParamsCallBack
                    )
                    // 出货整体结果结束
                    return getNextCmdInfo(
                        1, -1, index, cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    // 不是最后一条，抛到最后一条节点处理
                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                }
            }
            5 -> {
                // 测试出货结果
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(
                        iMsgType,
                        3,
                        true,
                        dataAny,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S103",
                        "",
                        inputMap?.toMutableMap(),
                        returnAsIsMap.toMutableMap(),
                        inputParamsCallBack
                    )
                    // 测试出货整体结果结束
                    return getNextCmdInfo(
                        1, -1, index, cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    // 不是最后一条，抛到最后一条节点处理
                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                }
            }
            6 -> {
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    resultMap["iResultCode"] = 1

                    inputParamsCallBack?.onResult(getResultMap(
                        iMsgType,
                        cmd?.transUniqFlag ?: "",
                        9,
                        "S102",
                        "",
                        resultMap,
                        returnAsIsMap
                    )?.toMutableMap())
                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    return getNextCmdInfo(
                        0,
                        -1,
                        index,
                        cmdSendList
                    )
                }
            }
            else -> {
                if (index >= getKeyNodeCmdIndex(cmdSendList) && cmdSendList?.isNotEmpty() == true && cmdSendList.size != 1) {
                    // 指令类型策略
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(
                            2,
                            -1,
                            index,
                            cmdSendList
                        )
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(
                            3,
                            -1,
                            index,
                            cmdSendList
                        )
                    }

                    return getNextCmdInfo(
                        0, -1, index, cmdSendList
                    )
                }

                // 单条指令或未到关键节点，直接返回失败
                resultMap["iResultCode"] = 1
                inputParamsCallBack?.onResult(getResultMap(
                    iMsgType,
                    cmd?.transUniqFlag ?: "",
                    9,
                    "S102",
                    "",
                    resultMap,
                    returnAsIsMap
                )?.toMutableMap())

                // 指令整体结果结束
                return getNextCmdInfo(
                    0, -1, index, cmdSendList
                )
            }
        }
    }
    //endregion

    //region 流程中需要的一些公共方法，包括解析，错误解析等
    /**
     * 获取标准的返回值
     */
    override fun getResultMap(msgType: Int, transId: String, transProgress: Int, errCode: String?, desc: String?, dataMap: Map<String, Any?>, dataMapAsIs: Map<String, Any?>): MutableMap<String, Any?>? {
        // Always builds a new map with the seven standard keys; a null errCode or desc becomes an
        // empty string. dataMap and dataMapAsIs are stored as given, not copied, so later changes
        // to them show in the result.
        return mutableMapOf<String, Any?>().apply {
            put("iMsgType",msgType)
            put("sTransId",transId)
            put("iTransProgress",transProgress)
            put("sErrCode",errCode?:"")
            put("sDesc",desc?:"")
            put("dataMap",dataMap)
            put("returnAsIsMap",dataMapAsIs)
        }
    }

    /**
     * The cast is unchecked because T is erased, so a value of the wrong type surfaces only where
     * the caller uses it; a missing command, map or entry gives null.
     */
    override fun <T> getDataAny(cmd: YsCommand?): T? {
        return cmd?.map?.get("dataAny") as T?
    }

    override fun <T: Any> putAnyToMap(data: T) {
        // A second instance of the same class replaces the first; a subclass instance is stored
        // under its own class and is not found by asking for its parent class.
        dataClassMap[data::class.java] = data
    }

    override fun <T: Any> getAnyFromMap(cls: Class<T>): T? {
        return dataClassMap[cls] as T?
    }

    override fun getInputMap(cmd: YsCommand?): Map<String, Any>? {
        // These lookups use safe casts, so a missing command, map or entry, or an entry of another
        // type, returns null.
        return cmd?.map?.get("inputParamsMap") as? Map<String, Any>
    }

    override fun getReturnAsIsMap(cmd: YsCommand?): Map<String, Any>? {
        return cmd?.map?.get("returnAsIsMap") as? Map<String, Any>
    }

    override fun getResultListener(cmd: YsCommand?): IResultListener? {
        return cmd?.map?.get("inputParamsCallBack") as? IResultListener
    }

    override fun getNextCmdInfo(
        stepType: Int,
        sn: Int,
        index: Int,
        cmdSendList: List<YsCommand>?
    ): YsCmdResult? {
        // An index outside the list, or a null list, returns null for every step type.
        if (index < 0 || index >= (cmdSendList?.size?:0)) {
            return null
        }

        // Steps 2 and 3 rebuild the frame at the same index by passing an sn byte and the stored
        // cmdData to YsProtoCrcCmd.getCmdData; step 2 uses the given sn or, when it is negative,
        // the counter unchanged, while step 3 takes a newly incremented sn.
        if (stepType == 2) {
            // 重发当前指令，沿用当前 sn
            val match = cmdSendList?.get(index)
            // toByte keeps the low 8 bits, e.g. sn 200 becomes the byte -56, bit pattern 0xC8.
            val newSn = if (sn < 0) getSn(false) else sn
            val cmdData = YsProtoCrcCmd.getCmdData(
                newSn.toByte(), match?.cmdData ?: byteArrayOf()
            )
            return YsCmdResult(stepType, cmdData)
        } else if (stepType == 3) {
            // 重发当前指令，使用新的 sn
            val match = cmdSendList?.get(index)
            val newSn = if (sn < 0) getSn(true) else sn
            val cmdData = YsProtoCrcCmd.getCmdData(
                newSn.toByte(), match?.cmdData ?: byteArrayOf()
            )

            return YsCmdResult(stepType, cmdData)
        }

        // Any other step type advances: e.g. a list of 3 at index 1 rebuilds the frame at index 2
        // with a new sn, while at index 2 no command follows and null is returned. The step type
        // itself is passed through unchanged.
        val nextIndex = index + 1
        if (nextIndex >= (cmdSendList?.size ?: 0)) {
            return null
        }

        // Every call in this class passes -1, so advancing always consumes a fresh serial number.
        val newSn = if (sn < 0) getSn(true) else sn

        val match = cmdSendList?.get(nextIndex)
        val cmdData = YsProtoCrcCmd.getCmdData(
            newSn.toByte(), match?.cmdData ?: byteArrayOf()
        )
        return YsCmdResult(stepType, cmdData)
    }

    override fun getKeyNodeCmdIndex(cmdSendList: List<YsCommand>?): Int {
        // A null list skips all three tests and gives -1, as does an empty list. A single command
        // counts as its own key node whether or not it is flagged; otherwise the first flagged
        // command wins, e.g. flags [false, true, true] give 1, and none flagged gives -1.
        if (cmdSendList?.isEmpty() == true) {
            return -1
        }

        if (cmdSendList?.size == 1) {
            return 0
        }

        cmdSendList?.apply {
            indices.forEach {
                if (get(it).isKeyNodeCmd) {
                    return it
                }
            }
        }

        return -1
    }
    //endregion

    override fun getCabinetConfig(): ICabinetConfig {
        return cabinetConfig
    }

    override fun getDriverConfigInfo(): DriverConfigInfo {
        return m_driverConfigInfo
    }

    override fun getDriverInfo(): DriverInfo {
        return m_driverInfo
    }

    override fun getGlobalListener(): IListener {
        return globalListener
    }

    override fun isShipping(): Boolean {
        return m_bIsShipping
    }

    override fun setShipping(isShipping: Boolean) {
        m_bIsShipping = isShipping
    }

    override fun handleShipResult(msgType: Int,iShipStatus: Int,canContinueToShip:Boolean, currentShoppingInfo: YsShoppingInfo?
                                  , transId: String, transProgress: Int, errCode: String?, desc: String?, inputParamsMap: MutableMap<String, Any>?, returnAsMap: MutableMap<String, Any>, resultListener: IResultListener?) {
        // Reports one item's shipping status, then decides whether the order goes on. Status 1
        // raises the shipping flag with progress 1; 2 and 3 lower it with progress 9, 3 also
        // recording a fault for the item's slot; any other status, 4 included, leaves the flag
        // alone with progress -1. Only statuses 2, 3 and 4 update the finished marks, and only 4
        // can start the next delivery or close the rest as failed.
        YsLog.getInstance().i(TAG,"handleShipResult 出货结果 msgType:$msgType iShipStatus:$iShipStatus canContinueToShip:$canContinueToShip transId:$transId transProgress:$transProgress errCode:$errCode currentShoppingInfo:$currentShoppingInfo")

        // 是否还有未完成的出货
        var hasUnFinishedShipData = false
        // dataMap holds the status, the current item when known, and for statuses 2 to 4 also the
        // updated input map.
        val dataMap = mutableMapOf<String, Any?>().apply {
            put("iShipStatus",iShipStatus)
            currentShoppingInfo?.apply {
                put("ysShoppingInfo",currentShoppingInfo)
            }
        }
        // 根据出货状态更新出货标志，并得到上报的进度
        val progress = when(iShipStatus) {
            1 -> {
                setShipping(true)
                1
            }
            2 -> {
                setShipping(false)
                9
            }
            3 -> {
                // 出货失败，记录槽位故障
                currentShoppingInfo?.apply {
                    YsDataManager.addSlotFault(slotNo)
                }

                setShipping(false)
                9
            }
            else -> -1
        }

        if(iShipStatus == 2 || iShipStatus == 3 || iShipStatus == 4) {
            inputParamsMap?.apply {
                // 判断全部出货是否完成
                val shoppingInfoList = (get("shoppingInfoList") as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                // Marks the current item finished by deliveryId and notes whether any other item
                // is still open; e.g. items A, B, C with A finished earlier and B current leave C
                // open, so hasUnFinishedShipData becomes true.
                shoppingInfoList.forEach {
                    if (currentShoppingInfo?.deliveryId == it.deliveryId) {
                        it.hasFinished = true
                    } else if (!it.hasFinished) {
                        hasUnFinishedShipData = true
                    }
                }
                // The list is stored back as a new List copy, so the input map's entry is replaced
                // while the YsShoppingInfo objects inside stay shared.
                put("shoppingInfoList",shoppingInfoList.toList())

                dataMap["inputParamsMap"] = this
            }
            // For statuses 2 to 4, returnAsMap must hold an ArrayList under shoppingInfoList; its
            // items are marked by the same deliveryId rule so the echoed data matches the input.
            val returnShoppingInfoList = returnAsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
            returnShoppingInfoList.forEach {
                if (currentShoppingInfo?.deliveryId == it.deliveryId) {
                    it.hasFinished = true
                }
            }
            returnAsMap["shoppingInfoList"] = returnShoppingInfoList
        }

        val resultMap = getResultMap(
            msgType,
            transId,
            progress,
            errCode,
            "",
            dataMap,
            returnAsMap
        )
        // The listener hears about this item before any follow-up shipment or failure reports
        // below.
        resultListener?.onResult(resultMap?.toMutableMap())

        // For status 1 and unknown statuses the flag is never computed and stays false, so they
        // always return here after the single report.
        if(!hasUnFinishedShipData) {
            YsLog.getInstance().i(TAG,"handleShipResult 全部出货完成 not hasUnFinishedShipData msgType:$msgType transId:$transId")
            return
        }

        // Statuses 2 and 3 with items still open end here as well; only status 4 goes further.
        if (iShipStatus == 4) {
            //发起新出货
            if (canContinueToShip) {
                // 还有未完成的出货
                if (inputParamsMap != null) {
                    val shoppingInfoList = (inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                    shoppingInfoList.forEach {
                        if (!it.hasFinished) {
                            YsLog.getInstance()
                                .i(TAG, "handleShipResult 继续出下一个货 hasUnFinishedShipData msgType:$msgType info:$it")
                            // The first open item triggers another ship or shipTest with the same
                            // input map and group (iGroupId, default 0), after which the method
                            // returns, so one call starts at most one follow-up delivery.
                            when (msgType) {
                                // 出货
                                4 -> {
                                    ship(
                                        (inputParamsMap["iGroupId"] as? Int ?: 0).toByte(),
                                        inputParamsMap,
                                        resultListener
                                    )
                                }
                                // 测试出货
                                5 -> {
                                    shipTest(
                                        (inputParamsMap["iGroupId"] as? Int ?: 0).toByte(),
                                        inputParamsMap,
                                        resultListener
                                    )
                                }
                            }
                            return
                        }
                    }
                } else {
                    YsLog.getInstance().e(TAG, "handleShipResult 1 inputParamsMap is null")
                }
            } else {
                if (inputParamsMap == null) {
                    YsLog.getInstance().e(TAG, "handleShipResult 2 inputParamsMap is null")
                    return
                }
                // 不能继续出货，剩余未完成的货物逐个按失败上报
                val newInputParamsMap = inputParamsMap.toMutableMap()
                // The copies are shallow: hasFinished is set on the same YsShoppingInfo objects
                // held by the caller's lists. Each open item gets its own status-3 report, reusing
                // this call's progress and errCode, so after status 4 they carry progress -1; e.g.
                // with C and D open, two reports follow, the first sent while D is still
                // unfinished.
                val newDataMap = returnAsMap.toMutableMap()
                val inputShoppingInfoList = (newInputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                val returnShoppingInfoList = newDataMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
                inputShoppingInfoList.forEach { info ->
                    if (!info.hasFinished) {
                        info.hasFinished = true
                        returnShoppingInfoList.forEach {
                            if (info.deliveryId == it.deliveryId) {
                                it.hasFinished = true
                            }
                        }
                        newInputParamsMap.put("shoppingInfoList",inputShoppingInfoList.toList())
                        newDataMap.put("shoppingInfoList",returnShoppingInfoList.toList())
                        val newMap = mutableMapOf<String, Any?>().apply {
                            put("iShipStatus",3)
                            put("ysShoppingInfo",info)
                            put("inputParamsMap",newInputParamsMap)
                        }
                        val newResultMap = getResultMap(
                            msgType,
                            transId,
                            progress,
                            errCode,
                            "",
                            newMap,
                            newDataMap
                        )
                        YsLog.getInstance().i(TAG,"handleShipResult hasUnFinishedShipData 出货失败 整个出货完成 msgType:$msgType it:$info")
                        resultListener?.onResult(newResultMap?.toMutableMap())
                    }
                }
            }
        }
    }

    /**
     * Turns one line of the parameter file into a set-params map, using driveParams for the
     * address and the value text. Returns an empty map when the address is negative, the value is
     * empty, or a decimal value does not parse.
     */
    private fun getImportParamsMap(paramsData: String): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        val iAddr = driveParams?.analysisDataType(paramsData) ?: -1
        val data = driveParams?.analysisSetData(paramsData) ?: ""
        if (iAddr >= 0 && data.isNotEmpty()) {
            map["iMsgType"] = 16
            map["iParamsAddr"] = iAddr
            val dataHex: String
            if (data.startsWith("0x", ignoreCase = true)) {
                // 十六进制数据，每 4 个字符为一个参数
                dataHex = data.substring(2)
                // Example: "0x000A0014" leaves "000A0014", 8 characters, so iParamsCount is 2; a
                // tail whose length is not a multiple of 4 is rounded down, e.g. 6 characters
                // count as 1.
                map["iParamsCount"] = dataHex.length / 4
            } else {
                map["iParamsCount"] = 1
                // Text that is not a decimal integer gives an empty map.
                val value = data.toIntOrNull() ?: return mutableMapOf()
                // 负数按 16 位补码处理
                val unsignedValue = if (value < 0) value + 65536 else value
                // Example: -1 becomes 65535 and 1000 stays 1000, each turned into two-byte hex by
                // DataUtils.intTo2ByteHex; the range that fits one 16-bit value is -32768 to
                // 65535.
                dataHex = DataUtils.intTo2ByteHex(unsignedValue)
            }
            map["DataHex"] = dataHex
            return map
        }

        YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
        return map
    }

    /**
     * Export queries always read one value at the given address, and the address is not checked
     * here.
     */
    private fun getExportParamsMap(addr: Int): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["iMsgType"] = 15
        map["iParamsAddr"] = addr
        map["iParamsCount"] = 1
        return map
    }

    override fun set(
        id: Byte,
        map: Map<String, Any?>?
    ): Boolean {
        return false
    }

    override fun get(
        id: Byte,
        map: Map<String, Any?>?
    ): Map<String, Any?>? {
        return null
    }

}
