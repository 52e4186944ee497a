package com.ys.driver.peripheral.common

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
import com.ys.driver.common.tempcontrol.TempControlDevice
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.TimeWeekPeriod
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
import kotlinx.coroutines.launch

/**
 * 通用逻辑处理
 */
open class ProtocolLogicEx(
    private val cabIndex:Int,//仓索引 <0代表无仓纯支付板逻辑 其他用来初始化DriverInfoBase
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
    private val tempControlDevice: TempControlDevice?,
):IProtocolLogic {
    /**
     * Job launched by init; deInit stops it by cancelling the whole scope, not through this
     * reference.
     */
    private var driverJob: Job?=null
    private val TAG = ProtocolLogicEx::class.java.simpleName
    /**
     * loopRun returns this on every path, whether or not a heartbeat went out.
     */
    private val HEART_BEAT_INTERVAL = 1 * 1000L//默认1s心跳间隔

    /**
     * Receives every decoded reply from onReceiveCommandSuccess. Nothing in this class assigns it;
     * while it stays null each reply is dropped and that callback returns null.
     */
    protected var protocolRcvCmdHandle: IProtocolRcvCmdHandle? = null

    protected var seriportMsgCallback: SeriportCallBack? = null
    /**
     * Lines of the parameter file for the current import; sendCmdList case 16 reads the entry at
     * iCurrentIndex. A new importParams call replaces the list, even while an earlier import is
     * still running.
     */
    protected var m_importParamsList: MutableList<String>? = null
    /**
     * Addresses for the current export, taken from driveParams.getExportParams; sendCmdList case
     * 15 reads the entry at iCurrentIndex in the same way.
     */
    protected var m_exportParamsList: MutableList<Int>? = null
    /**
     * Time in ms of the last caller-driven send. The start value -1 means none, and loopRun then
     * does not wait because it requires a value above 0.
     */
    private var m_LastTimespDoSomething:Long=-1L

    private val m_driverConfigInfo = DriverConfigInfo()
    /**
     * Holds DriverInfoBase entries keyed by cabinet index; init adds the entry for cabIndex, and
     * the connect flag of that entry is what isCanShip checks.
     */
    private val m_driverInfo = DriverInfo()

    /**
     * Store that holds one instance per exact runtime class; see putAnyToMap.
     */
    private val dataClassMap: MutableMap<Class<*>, Any> = mutableMapOf()

    /**
     * Starts at -1, so before any successful receive the count first reaches 3, and the port is
     * first marked disconnected, on the fourth failure.
     */
    private var m_iSerialContinuFailCount = -1 //串口通信连续失败次数 大于2判定断开


    /**
     * One counter shared by every request, heartbeat and retry. The start value -1 makes the first
     * getSn(true) return 0. Most request methods pass it unchanged; within this class only
     * loopRun, reqDriverUpdate and getNextCmdInfo advance it.
     */
    private var m_iSn = -1//命令流水号 0-255
    /**
     * Owns the coroutine that init starts; once deInit cancels this scope it cannot run new
     * coroutines again.
     */
    private val coroutineScopeWork = CoroutineScope(Dispatchers.IO)

    private var m_iInterruptMsgType = -1//中断的消息类型

    /**
     * Set by ship and shipTest once commands are built, and cleared by handleShipResult with
     * status 2 or 3. While it is true, loopRun sends no heartbeat.
     */
    private var m_bIsShipping: Boolean = false

    /**
     * Target id for most requests, including reqDriverUpdate. importParams, exportParams,
     * reqAction, ship and shipTest send to the caller's id instead.
     */
    protected var boardId: Int = 0x82

    /**
     * Holds the upgrade state and file frames; its isUpgrading flag gates almost every request
     * method here.
     */
    private var m_driveUpgrade: IDriveUpgrade?=driveUpgrade//升级实例

    /**
     * Set by init and null before that; importParams and exportParams pass it as is to
     * UsbUtils.getUsbPath.
     */
    protected var m_context:Context?=null
    /**
     * Order matters: the DriverInfoBase entry for cabIndex must exist before any reply arrives.
     * The connect updates in onReceiveCommandSuccess and onReceviceFail do nothing without it, and
     * isCanShip fails. init does not wait for the hook coroutine it starts.
     */
    override fun init(context: Context) {
        m_context=context
        driveParams?.init(context)
        tempControlDevice?.initDevice(context,this)

        // Registered even when cabIndex is negative, under that negative key.
        val driverInfoBase = DriverInfoBase(cabIndex)
        m_driverInfo.driverInfoBaseMap.put(cabIndex,driverInfoBase)
        // ProtocolLogicExInitHook() supplies the coroutine body. Launching into a scope that
        // deInit has already cancelled gives a job that never runs.
        driverJob= coroutineScopeWork.launch ( block = ProtocolLogicExInitHook())
    }

    override fun deInit(){
        // cancelChildren stops the running hook, and cancel then closes the scope, so a later init
        // on this instance starts nothing.
        coroutineScopeWork.coroutineContext.cancelChildren()
        coroutineScopeWork.cancel()
    }

    override fun getContext(): Context? = m_context

    override fun isOnlyExPayDevice(): Boolean = cabIndex<0

    /**
     * Sends at most one heartbeat per call and always returns HEART_BEAT_INTERVAL. The checks run
     * in order: upgrading, shipping, link busy, then a recent caller-driven send. Example: a
     * timestamp of 10000 and a call at 14000 give a gap of 4000, below 6000, so nothing is sent;
     * at 16000 the gap is 6000 and one heartbeat goes out.
     */
    override suspend fun loopRun(count:Int):Long{
         if(getDriveUpgrade()?.isUpgrading()==true){//在升级中停止心跳
            return HEART_BEAT_INTERVAL
        }
        //出货中
        if(isShipping()){//出货中不发送心跳
            return HEART_BEAT_INTERVAL
        }
        // A null commu makes this test false, so nothing is sent.
        if(commu?.isIdle()==true){//发送完上一包后才发送下一包
            if(getLastTimespDoSomething()>0 && System.currentTimeMillis()-getLastTimespDoSomething()<6*1000L){//上次主动发送数据不足6s
                return HEART_BEAT_INTERVAL
            }
            val paramsMap = mutableMapOf<String, Any?>()
            paramsMap["iParamsAddr"] =501
            paramsMap["iParamsCount"] =2
            // Every heartbeat advances the sequence number, and the current time in ms, as a
            // string, is its trans id.
            val cmdList=protocolEventCmds?.getReqLoopRunCmdList(System.currentTimeMillis().toString(), getSn(true), boardId.toByte(),paramsMap as MutableMap<String, Any>?,null)//发送心跳
            if(!cmdList.isNullOrEmpty()){
                commu?.writeYsCommands(cmdList)
            }
        }
        return HEART_BEAT_INTERVAL
    }

    /**
     * Starts a parameter import. It picks the file, reads its lines into m_importParamsList and
     * sends only the first line; sendCmdList case 16 sends the remaining lines, one per call. A
     * missing USB path or an empty file reports iMsgType 16 with progress 9 to the listener. A
     * wrong file name, a bad first line or a running upgrade return with only a log entry.
     */
    override fun importParams(id: Byte, filePath: String?, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "importParams isUpgrading")
            return
        }
        val resultDataMap = mutableMapOf<String, Any?>()

        // sTransId must be a String or absent; the plain cast throws on any other type, and the
        // other request methods read it the same way.
        var sTransId = (map?.get("sTransId") as String?) ?: ""
        var resultMap: MutableMap<String, Any?>? =null

        val usbPath=UsbUtils.getUsbPath(m_context)
        if(usbPath.isNullOrEmpty()){
            YsLog.getInstance().i(TAG, "importParams usbPath is null")
            resultDataMap["iResultCode"] = 1 //0x01 失败
            resultDataMap["sErrMsg"] = "usbPath is null"
            val returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>) ?: mutableMapOf()
            resultMap = getResultMap(16, sTransId, 9,
                "0", "", resultDataMap, returnAsIsMap)
            listener?.onResult(resultMap?.toMutableMap())
            return
        }
        // A null or empty filePath falls back to the driver-type file at the USB root; for
        // example, driverType 3 gives <usbPath>/YS_DriverParams_3.txt.
        val realFilePath=filePath.takeIf { it!=null && it.isNotEmpty() }?: "$usbPath/YS_DriverParams_${driverType}.txt"
        // A caller-supplied path must also contain this driver type's file name, tested by
        // substring.
        if(!realFilePath.contains("YS_DriverParams_$driverType")){
            YsLog.getInstance().i(TAG, "importParams filePath is error")
            return
        }
        var paramsDataList= FileUtils.readByLine(realFilePath, 7)
        if(paramsDataList.isEmpty()){
            YsLog.getInstance().i(TAG, "importParams needsParsedParams is null")
            resultDataMap["iResultCode"] = 1 //0x01 失败
            resultDataMap["sErrMsg"] = "exportAddrList is null"
            val returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>) ?: mutableMapOf()
            resultMap = getResultMap(16, sTransId,
                9, "0", "", resultDataMap, returnAsIsMap)
            listener?.onResult(resultMap?.toMutableMap())
        }else{
            // Stored before the first line is checked, so a bad first line still leaves this list
            // in place.
            m_importParamsList=paramsDataList.toMutableList()
            val paramsData=m_importParamsList!!.first()
            val iAddr=driveParams?.analysisDataType(paramsData)?: -1
            val setDataString=driveParams?.analysisSetData(paramsData)?:""

            // The first line needs an address above 0, while getImportParamsMap, and so every
            // later line, also accepts address 0.
            if(iAddr<=0 || setDataString.isEmpty()){
                YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
                return
            }
            val exportParamsMap=getImportParamsMap(paramsData)
            if(exportParamsMap.isEmpty()){
                YsLog.getInstance().i(TAG, "importParams dataMap is error")
                return
            }
            // Caller keys are merged over the values built from the line, so a caller map holding
            // iParamsAddr, iParamsCount or DataHex replaces them. The four keys set below are
            // written after the merge, so their values always win.
            if(map!=null){
                exportParamsMap.putAll(map)
            }
            var returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>)
            if(returnAsIsMap.isNullOrEmpty()) returnAsIsMap= mutableMapOf()
            exportParamsMap["iMsgType"] =16
            exportParamsMap["iCurrentIndex"] =0
            // iTotalCount counts every file line; sendCmdList stops by itself once iCurrentIndex
            // reaches the list size.
            exportParamsMap["iTotalCount"] =paramsDataList.size
            exportParamsMap["returnAsIsMap"] =returnAsIsMap
            // Sent to the caller's id with m_iSn unchanged.
            val cmdList=protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, exportParamsMap as MutableMap<String, Any>?,listener)
            if(!cmdList.isNullOrEmpty()){
                commu?.writeYsCommands(cmdList)
            }
        }
    }


    /**
     * Starts a parameter export, querying one address per command, and sendCmdList case 15
     * continues with the later indexes. Unlike importParams, the failure data map starts as a copy
     * of the caller's map, so the listener gets the caller's keys back in dataMap next to
     * iResultCode and sErrMsg.
     */
    override fun exportParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "exportParams isUpgrading")
            return
        }
        val sTransId = (map?.get("sTransId") as String?) ?: ""
        var resultDataMap = mutableMapOf<String, Any?>()
        var returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>)
        if(returnAsIsMap.isNullOrEmpty()) returnAsIsMap= mutableMapOf()
        if(map!=null){
            resultDataMap.putAll(map)
        }
        var resultMap: MutableMap<String, Any?>?=null


        val usbPath = UsbUtils.getUsbPath(m_context)
        if (usbPath.isNullOrEmpty()) {
            YsLog.getInstance().i(TAG, "exportParams usbPath is null")
            resultDataMap["iResultCode"] = 1 // 0x01 失败
            resultDataMap["sErrMsg"] = "usbPath is null"
             resultMap = getResultMap(15, sTransId,
                9, "0", "", resultDataMap, (map?.get("returnAsIsMap") as? MutableMap<String, Any?>) ?: mutableMapOf())
            listener?.onResult(resultMap?.toMutableMap())
            return
        }
        val exportAddrs = driveParams?.getExportParams() ?: emptyArray()

        if(exportAddrs.isEmpty()){
            YsLog.getInstance().i(TAG, "exportParams exportAddrList is null")
            resultDataMap["iResultCode"] = 1 // 0x01 失败
            resultDataMap["sErrMsg"] = "exportAddrList is null"
             resultMap = getResultMap(15, sTransId,
                9, "0", "", resultDataMap, (map?.get("returnAsIsMap") as? MutableMap<String, Any?>) ?: mutableMapOf())
            listener?.onResult(resultMap?.toMutableMap())
            return
        }
        // Replaces the address list of any export still running.
        m_exportParamsList = exportAddrs.toMutableList()
        val iAddr=m_exportParamsList!!.first()
        // Only a negative first address stops here; address 0 is still queried.
        if(iAddr<0){
            YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
            return
        }
        val exportParamsMap=getExportParamsMap(iAddr)
        if(exportParamsMap.isEmpty()){
            YsLog.getInstance().i(TAG, "importParams dataMap is error")
            return
        }
        exportParamsMap["iMsgType"] =15
        exportParamsMap["iParamsAddr"] =iAddr
        exportParamsMap["iCurrentIndex"] =0
        exportParamsMap["iTotalCount"] =exportAddrs.size
        exportParamsMap["returnAsIsMap"] =returnAsIsMap
        // Uses the same builder as reqQueryParams, but sends to the caller's id.
        val cmdList=protocolEventCmds?.getQueryParamsCmdList(sTransId, m_iSn, id, exportParamsMap as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }


    /**
     * When inc is true the number is advanced before it is returned, and 255 wraps to 0. For
     * example, 255 becomes 0 and the start value -1 becomes 0; any negative value left by
     * setSnByType also resets to 0 on the next advance.
     */
    override fun getSn(inc:Boolean):Int {//inc为true时加一
        if(inc){
            m_iSn++
            if (m_iSn >= 256 || m_iSn < 0) {//序列Sn回环从0到255
                m_iSn = 0
            }
        }
        return m_iSn
    }


    /**
     * type is ignored; every type reads the one shared counter.
     */
    override fun getSnByType(type:Int): Int {
        return m_iSn
    }

    /**
     * Stores sn without a range check; the next getSn(true) turns any value outside 0..255 into 0,
     * for example 300 becomes 301 and then 0.
     */
    override fun setSnByType(type:Int,sn:Int) {
        m_iSn=sn
    }

    /**
     * Same as getSn(inc); type does not select a separate counter.
     */
    override fun getSn(inc:Boolean,type: Int): Int {
        if(inc){
            m_iSn++
            if (m_iSn >= 256 || m_iSn < 0) {
                m_iSn = 0
            }
        }
        return m_iSn
    }


    override fun getDriverType():Int = driverType

    open override fun getProtoType():Int = protoType

    override fun getDriveParams():IDriveParams?=driveParams

    override fun getErrCode():IErrCode? =errCode

    override fun getStatus():IStatus? = status

    override fun getParseCmd():IParseCmd? = parseCmd

    override fun getProtocolEventCmds():IProtocolEventCmds? = protocolEventCmds

    override fun getDriveUpgrade():IDriveUpgrade? = m_driveUpgrade

    override fun getCommu():ICommu? = commu


    /**
     * This is the pattern the request methods below share. The call is dropped while an upgrade
     * runs; otherwise sTransId comes from the map, protocolEventCmds builds the commands with the
     * current m_iSn, and the commands are sent if any were built. When the call is dropped or no
     * commands are built, the listener hears nothing. The id argument is not used here; boardId is
     * the target.
     */
    override fun reqDriverInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqDriverInfo isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getReqDriverInfoCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    fun reqDriverSubInfo(id: Byte, subId: String, map:MutableMap<String, Any?>?, listener:IResultListener?) {
        TODO("Not yet implemented")
    }

    override fun reqSlotInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqSlotInfo isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getReqSlotInfoCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqQueryStatus(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqQueryStatus isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getQueryStatusCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Builds the same commands as reqDriverInfo, through getReqDriverInfoCmdList.
     */
    override fun reqDeviceInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqDeviceInfo isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getReqDriverInfoCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqClearFaultInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqClearFaultInfo isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getClearFaultCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }


    override fun reqSetTempControlInfo(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqSetTempControlInfo isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getTempControlParamsCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqQueryParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqQueryParams isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getQueryParamsCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    fun reqQuerySubParams(id: Byte, subId: String, map:MutableMap<String, Any?>?, listener:IResultListener?) {
        TODO("Not yet implemented")
    }

    override fun reqSetParams(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqSetParams isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, boardId.toByte(),map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    fun reqSetSubParams(id: Byte, subId: String, map:MutableMap<String, Any?>?, listener:IResultListener?) {
        TODO("Not yet implemented")
    }

    /**
     * Unlike its neighbours, this sends to the caller's id rather than to boardId.
     */
    override fun reqAction(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqAction isUpgrading")
            return
        }
        val sTransId =(map?.get("sTransId") as String?) ?: ""
        val cmdList=protocolEventCmds?.getActionCmdList(sTransId, m_iSn, id,map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }
    /**
     * Unlike the requests above, ship does not check the upgrade flag. The shipping flag is set
     * only when commands were built, which pauses loopRun's heartbeat until handleShipResult
     * reports status 2 or 3. handleShipResult also calls this method for the next delivery, with
     * the same inputParamsMap.
     */
    override fun ship(id: Byte, map: Map<String, Any>, listener: IResultListener?) {
        val sTransId =(map["sTransId"] as String?) ?:""
        val cmdList=protocolEventCmds?.getShipCmdList(sTransId, m_iSn, id, map as MutableMap<String, Any>? ,listener)
        if(!cmdList.isNullOrEmpty()){
            YsLog.getInstance().i(TAG,"ship 发送出货指令 writeYsCommands cmdList: $cmdList")
            m_bIsShipping=true
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Same flow as ship with the test-ship builder; handleShipResult calls it for the next
     * delivery when msgType is 5.
     */
    override fun shipTest(id: Byte, map: Map<String, Any>, listener: IResultListener?) {
        val sTransId =(map["sTransId"] as String?) ?:""
        val cmdList=protocolEventCmds?.getShipTestCmdList(sTransId, m_iSn, id, map as MutableMap<String, Any>? ,listener)
        if(!cmdList.isNullOrEmpty()){
            YsLog.getInstance().i(TAG,"shipTest 发送测试出货指令 id:$id map:$map")
            m_bIsShipping=true
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Starts an upgrade. It checks the file name, loads the file into m_driveUpgrade and sends
     * frame 0 of totalCount frames; sendCmdList case 11 sends the later frames, hex-encoded in
     * data. iMsgType is 11 unless the map gives a value of 0 or more. Each failure reports
     * progress 9 with code S105, except when no commands are built, which only clears the
     * upgrading flag.
     */
    override fun reqDriverUpdate(id: Byte, map: Map<String, Any>?, listener: IResultListener?) {
        val filePath = (map?.get("sFilePath") as String?) ?: ""
        var fileContent = ""
        var iMsgType = 11
        val inMsgType = (map?.get("iMsgType") as? Int) ?: -1
        if(inMsgType>-1){
            iMsgType=inMsgType
        }
        val sTransId=(map?.get("sTransId") as String?) ?: ""
        // The caller's dataMap becomes the dataMap of failure results, and returnAsIsMap is echoed
        // back unchanged.
        val inputParamsMap =(map?.get("dataMap") as MutableMap<String, Any?>?) ?: mutableMapOf()
        val resultMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>) ?: mutableMapOf()


        // Only the file name is checked, not the directory, so /sdcard/ys_updata_drive_a.bin
        // passes.
        val fileName = File(filePath).getName()
        if(!fileName.startsWith("ys_updata_drive_")){
             val resultDataMap = getResultMap(iMsgType, sTransId,
                 9, "S105", "文件名必须以ys_updata_drive_开头", inputParamsMap, resultMap)
            listener?.onResult(resultDataMap?.toMutableMap())
            return
        }

        // The upgrading flag is set before the file is read, so every request guarded by
        // isUpgrading is dropped while frames load. It is cleared again when the file yields no
        // frames, the first frame does not decode or no commands are built.
        m_driveUpgrade?.setUpgrading(true)//升级中其他请求不再下发
        YsLog.getInstance().i(TAG,"升级文件路径 sFilePath:"+filePath)
        var readFailed=false
        // The callback reports the read error text. readFailed stops the zero-frame check below
        // from reporting a second time, provided the callback runs before readFileToBuffer
        // returns.
        m_driveUpgrade?.readFileToBuffer(filePath){
            readFailed=true
            val resultDataMap = getResultMap(iMsgType, sTransId,
                9, "S105", it, inputParamsMap, resultMap)
            listener?.onResult(resultDataMap?.toMutableMap())
        }
        // With no upgrade instance this is -1, so the call fails without sending anything.
        val totalCount=m_driveUpgrade?.getCountFrames()?:-1
        if(totalCount<=0) {
            m_driveUpgrade?.setUpgrading(false)
            val resultDataMap = getResultMap(iMsgType, sTransId,
                9, "S105", "", inputParamsMap, resultMap)
            if(!readFailed) listener?.onResult(resultDataMap?.toMutableMap())
            return
        }

        val thisparam = m_driveUpgrade?.getFrameData(0)
        if(thisparam!=null){
            fileContent=thisparam
        }

        val bytes = DataUtils.hexToByteArr(fileContent)
        if(bytes==null) {
            m_driveUpgrade?.setUpgrading(false)
            val resultDataMap = getResultMap(iMsgType, sTransId,
                9, "S105", "", inputParamsMap, resultMap)
            listener?.onResult(resultDataMap?.toMutableMap())
            return
        }
        // A value of 0 or more selects getSubUpdateCmdList, and the default -1 selects
        // getUpdateCmdList; the plain cast throws if the value is not an Int.
        val iSubGroupId=(map?.get("iSubGroupId") as Int?) ?: -1

        YsLog.getInstance().i(TAG,"reqDriverUpdate totalCount:$totalCount iSubGroupId:$iSubGroupId")
        // Frame index 0 and a newly advanced sequence number start the transfer.
        val cmdList = if(iSubGroupId>-1){
            protocolEventCmds?.getSubUpdateCmdList(sTransId, getSn(true), boardId.toByte(), iSubGroupId,0, totalCount, bytes,map as MutableMap<String, Any>?,listener)
        }else{
            protocolEventCmds?.getUpdateCmdList(sTransId, getSn(true), boardId.toByte(), 0, totalCount, bytes,map as MutableMap<String, Any>?,listener)
        }
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        } else {
            val driveUpgrade=getDriveUpgrade()
            driveUpgrade?.setUpgrading(false)
        }
    }

    fun reqSubDriverUpdate(id: Byte, subId: String, map:MutableMap<String, Any?>?, listener:IResultListener?) {
        TODO("Not yet implemented")
    }

    /**
     * This method does not update the timestamp that loopRun checks; only setLastTimespDoSomething
     * changes it.
     */
    override fun reqDoSomething(id: Byte, map: Map<String, Any>, listener: IResultListener?) {
        if(getDriveUpgrade()?.isUpgrading()==true){
            YsLog.getInstance().i(TAG, "reqDoSomething isUpgrading")
            return
        }
        val sTransId =(map["sTransId"] as String?) ?: ""
        val cmdList=protocolEventCmds?.getDoSomethingCmdList(sTransId, m_iSn, boardId.toByte(), map as MutableMap<String, Any>?,listener)
        if(!cmdList.isNullOrEmpty()){
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Continues a multi-step job. The job type and trans id come from the first command's map, and
     * the step values (iSn, iGroupId, iCurrentIndex, iTotalCount) come from that map's
     * inputParamsMap; the index is used as given, not advanced here. Case 16 sends the import line
     * at iCurrentIndex, case 15 the export address at iCurrentIndex, and case 11 the upgrade frame
     * in data. An empty list, any other iMsgType, or an index past the stored list ends the job
     * with no report.
     */
    override fun sendCmdList(index: Int, cmdSendList: List<YsCommand>?, data: String, listener: IResultListener?) {
        if(cmdSendList.isNullOrEmpty()) return
        var map =cmdSendList.first().map
        var sTransId =(map?.get("sTransId") as String?) ?: ""
        val iMsgType = (map?.get("iMsgType") as? Int) ?: -1

        when(iMsgType){
            16->{//导入参数
                val inputParamsMap=(map?.get("inputParamsMap") as? MutableMap<String, Any?>)
                // A missing iSn falls back to m_iSn, and a missing iGroupId becomes -1, which
                // toByte turns into 0xFF.
                val iSn = (inputParamsMap?.get("iSn") as Int?) ?: m_iSn
                val iGroupId = (inputParamsMap?.get("iGroupId") as Int?) ?:-1
                val currentIndex = (inputParamsMap?.get("iCurrentIndex") as Int?) ?: 0
                val totalCount = (inputParamsMap?.get("iTotalCount") as Int?) ?: -1
                // Reaching the end of m_importParamsList is the normal end of an import: with 5
                // lines, iCurrentIndex 5 gives 5 >= 5 and nothing is sent.
                if(currentIndex>=(m_importParamsList?.size ?: 0)){
                    YsLog.getInstance().i(TAG,"sendCmdList DRIVER_SET_PARAMS_FOR_IMPORT currentIndex:$currentIndex totalCount:$totalCount")
                    return
                }
                val paramsData=m_importParamsList!![currentIndex]
                val exportParamsMap=getImportParamsMap(paramsData)
                if(exportParamsMap.isEmpty()){
                    YsLog.getInstance().i(TAG,"DRIVER_SET_PARAMS_FOR_IMPORT dataMap is error")
                    return
                }else{
                    YsLog.getInstance().i(TAG,"DRIVER_SET_PARAMS_FOR_IMPORT paramsData:${paramsData}")

                    sTransId =(map?.get("sTransId") as String?) ?: ""
                    // Every key of the first command's map is merged over the values built from
                    // the line, so if that map holds iParamsAddr, iParamsCount or DataHex, those
                    // replace this line's values. Only the three keys below are written after the
                    // merge.
                    if(map!=null){
                        exportParamsMap.putAll(map)
                    }
                    var returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>)
                    if(returnAsIsMap.isNullOrEmpty()) returnAsIsMap= mutableMapOf()
                    exportParamsMap["iCurrentIndex"] =currentIndex
                    exportParamsMap["iTotalCount"] =totalCount
                    exportParamsMap["returnAsIsMap"] =returnAsIsMap
                    val cmdList=protocolEventCmds?.getSetParamsCmdList(sTransId, iSn, iGroupId.toByte(), exportParamsMap as MutableMap<String, Any>?,listener)
                    if(!cmdList.isNullOrEmpty()){
                        commu?.writeYsCommands(cmdList)
                    }
                }
            }
            15->{//导出参数
                val inputParamsMap=(map?.get("inputParamsMap") as? MutableMap<String, Any?>)
                val iSn = (inputParamsMap?.get("iSn") as Int?) ?: m_iSn
                val iGroupId = (inputParamsMap?.get("iGroupId") as Int?) ?:-1
                val currentIndex = (inputParamsMap?.get("iCurrentIndex") as Int?) ?: 0
                val totalCount = (inputParamsMap?.get("iTotalCount") as Int?) ?: -1
                // Reaching the end of m_exportParamsList ends the export in the same way.
                if(currentIndex>=(m_exportParamsList?.size ?: 0)){
                    YsLog.getInstance().i(TAG,"sendCmdList DRIVER_QUERY_PARAMS_FOR_EXPORT currentIndex:$currentIndex totalCount:$totalCount")
                    return
                }

                val paramsData=m_exportParamsList!![currentIndex]
                val exportParamsMap=getExportParamsMap(paramsData)
                if(exportParamsMap.isEmpty()){
                    YsLog.getInstance().i(TAG,"DRIVER_QUERY_PARAMS_FOR_EXPORT dataMap is error")
                    return
                }else{
                    YsLog.getInstance().i(TAG,"DRIVER_QUERY_PARAMS_FOR_EXPORT paramsData:${paramsData}")

                    sTransId =(map?.get("sTransId") as String?) ?: ""
                    // As in case 16, the command map's keys, including any iParamsAddr, overwrite
                    // the values built for this address.
                    if(map!=null){
                        exportParamsMap.putAll(map)
                    }
                    var returnAsIsMap=(map?.get("returnAsIsMap") as? MutableMap<String, Any?>)
                    if(returnAsIsMap.isNullOrEmpty()) returnAsIsMap= mutableMapOf()
                    exportParamsMap["iCurrentIndex"] =currentIndex
                    exportParamsMap["iTotalCount"] =totalCount
                    exportParamsMap["returnAsIsMap"] =returnAsIsMap
                    val cmdList=protocolEventCmds?.getQueryParamsCmdList(sTransId, iSn, iGroupId.toByte(), exportParamsMap as MutableMap<String, Any>?,listener)
                    if(!cmdList.isNullOrEmpty()){
                        commu?.writeYsCommands(cmdList)
                    }
                }
            }
            11 ->{//升级
                var inputParamsMap=(map?.get("inputParamsMap") as? MutableMap<String, Any?>)
                val iSn = (inputParamsMap?.get("iSn") as Int?)?: m_iSn
                val iGroupId = (inputParamsMap?.get("iGroupId") as Int?) ?:-1
                val iSubGroupId = (inputParamsMap?.get("iSubGroupId") as Int?) ?:-1
                // iCurrentIndex defaults to -1 here, unlike 0 for import and export.
                val currentIndex = (inputParamsMap?.get("iCurrentIndex") as Int?) ?: -1
                val totalCount = (inputParamsMap?.get("iTotalCount") as Int?) ?: -1


                // A frame that does not decode returns without a report and without touching the
                // upgrading flag.
                val bytes = DataUtils.hexToByteArr(data)
                if(bytes==null) return
                // Here only inputParamsMap, not the whole command map, goes to the builder.
                val cmdList = if(iSubGroupId>-1){
                    protocolEventCmds?.getSubUpdateCmdList(sTransId, iSn, iGroupId.toByte(), iSubGroupId,currentIndex, totalCount, bytes,inputParamsMap as MutableMap<String, Any>?,listener)
                }else{
                    protocolEventCmds?.getUpdateCmdList(sTransId, iSn, iGroupId.toByte(), currentIndex, totalCount, bytes,inputParamsMap as MutableMap<String, Any>?,listener)
                }
                if(!cmdList.isNullOrEmpty()){
                    commu?.writeYsCommands(cmdList)
                }
            }
        }
    }


    override fun onSendSuccess(sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        YsLog.getInstance().i(TAG,"命令[$index]发送成功")
        return null
    }


    /**
     * 发送失败时的处理
     */
    override fun onSendFail(type: Int, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Handles a failed send of the command at index, using the key-node index from
        // getKeyNodeCmdIndex. For ship (4, 5) and type 6, a failure at or before the key node ends
        // the job with a failure report. A failure after the key node, or in a list with no key
        // node (-1), is retried by cmdTypeStrategy: 1 resends with the same sequence number, 2
        // resends with a new one, and any other value moves to the next command.
        YsLog.getInstance().e(TAG,"onSendFail 命令[$index sendHex:${ DataUtils.byteArrayToHexString(sendHex)}]发送失败")
        // A null list gives a null cmd, and every lookup below then falls back to its default.
        val cmd=cmdSendList?.get(index)
        val inputParamsMap= getInputMap(cmd)
        val shipData= getDataAny<YsShoppingInfo>(cmd)
        val returnParamsMap= getReturnAsIsMap(cmd)?: mutableMapOf()
        val resultListener= getResultListener(cmd)
        val map = cmd?.map
        val iMsgType = (map?.get("iMsgType") as? Int) ?: -1

        val resultDataMap = mutableMapOf<String, Any?>()

        when(iMsgType){
            4,5->{//出货 测试出货
                if(index<=getKeyNodeCmdIndex(cmdSendList)){
                    val sTransId=cmd?.transUniqFlag?:""
                    // Reports ship status 3 with progress 9 and code S103, which also clears the
                    // shipping flag. stepType 1 is neither 2 nor 3, so getNextCmdInfo moves on to
                    // the next command, or returns null at the end of the list.
                    handleShipResult(iMsgType,3,true, shipData,sTransId,9, "S103","",inputParamsMap?.toMutableMap(),returnParamsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1,-1,index,cmdSendList)
                }else{
                    return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                        getNextCmdInfo(2,-1,index,cmdSendList)
                    }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                        getNextCmdInfo(3,-1,index,cmdSendList)
                    }else{
                        getNextCmdInfo(0,-1,index,cmdSendList)
                    }
                }
            } 6->{
                if(index<=getKeyNodeCmdIndex(cmdSendList)){
                    // Type 6 reports iResultCode 1 straight to its listener rather than through
                    // handleShipResult, then moves on.
                    resultDataMap["iResultCode"] = 1 //0x01 失败
                    val sTransId=cmd?.transUniqFlag?:""
                    val resultMap = getResultMap(iMsgType, sTransId,
                        9, "S103", "", resultDataMap, returnParamsMap)
                    resultListener?.onResult(resultMap?.toMutableMap())
                    return getNextCmdInfo(0,-1,index,cmdSendList)
                }else{
                    return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                        getNextCmdInfo(2,-1,index,cmdSendList)
                    }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                        getNextCmdInfo(3,-1,index,cmdSendList)
                    }else{
                        getNextCmdInfo(0,-1,index,cmdSendList)
                    }
                }
            }
            else -> {
                // Examples: a one-command list has key index 0, so index 0 passes this test but
                // the size check sends it on to the failure report below. A three-command list
                // with no key node has key index -1, so every failure goes to the strategy branch
                // and none is reported here.
                if(index>=getKeyNodeCmdIndex(cmdSendList)){//当前index在关键节点之后
                    if(!cmdSendList.isNullOrEmpty() && cmdSendList.size !=1){//多条指令时按类型策略继续
                        return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                            getNextCmdInfo(2,-1,index,cmdSendList)
                        }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                            getNextCmdInfo(3,-1,index,cmdSendList)
                        }else{
                            getNextCmdInfo(0,-1,index,cmdSendList)
                        }
                    }
                }
                resultDataMap["iResultCode"] = 1 //0x01 失败
                var sTransId=cmd?.transUniqFlag?:""
                val resultMap = getResultMap(iMsgType, sTransId,
                    9, "S103", "", resultDataMap, returnParamsMap)
                resultListener?.onResult(resultMap?.toMutableMap())
                return getNextCmdInfo(0,-1,index,cmdSendList)
            }
        }


    }

    /**
     * 接收命令成功时按命令号分发给protocolRcvCmdHandle处理
     */
    override fun onReceiveCommandSuccess(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Any successfully received frame marks this cabinet's serial port connected.
        // The consecutive receive failure count used by onReceviceFail restarts here.
        m_driverInfo.driverInfoBaseMap.get(cabIndex)?.isSerialPortConnect=true
        m_iSerialContinuFailCount=0

        // A reply that is missing, or does not decode as hex, returns null before dispatch.
        val data=if(dataHex!=null){DataUtils.hexToByteArr(dataHex)}else{null}
        if(data==null) return null

        // Dispatches on the command number that parseCmd reads from the reply. Each handler gets
        // the raw hex, the sent bytes and the list position, and its result becomes the return
        // value; a null parseCmd returns null.
        return getParseCmd()?.let { parse ->
            val cmdNo=parse.getCmdNo(data)
            val cmdSn=getParseCmd()?.getCmdSn(data)
            // 命令号到函数的映射
            when (cmdNo) {
                0x89 -> protocolRcvCmdHandle?.onCommand89(dataHex, sendHex, index, cmdSendList,null)
                0x90 -> protocolRcvCmdHandle?.onCommand90(dataHex,sendHex,index,cmdSendList,null)
                0x91 -> protocolRcvCmdHandle?.onCommand91(dataHex,sendHex,index,cmdSendList,null)

                0x80 -> protocolRcvCmdHandle?.onCommand80(dataHex,sendHex,index,cmdSendList,null)
                0x81 -> protocolRcvCmdHandle?.onCommand81(dataHex,sendHex,index,cmdSendList,null)
                0x82 -> protocolRcvCmdHandle?.onCommand82(dataHex,sendHex,index,cmdSendList,null)
                0x83 -> protocolRcvCmdHandle?.onCommand83(dataHex,sendHex,index,cmdSendList,null)
                0x84 -> protocolRcvCmdHandle?.onCommand84(dataHex,sendHex,index,cmdSendList,null)
                // 0x85 is the only handler given a callback instead of null, and that callback
                // always returns false.
                0x85 -> protocolRcvCmdHandle?.onCommand85(dataHex,sendHex,index,cmdSendList){
                    false
                }
                0x86 -> protocolRcvCmdHandle?.onCommand86(dataHex,sendHex,index,cmdSendList,null)

                0xA0 -> protocolRcvCmdHandle?.onCommandA0(dataHex,sendHex,index,cmdSendList,null)
                0xA1 -> protocolRcvCmdHandle?.onCommandA1(dataHex,sendHex,index,cmdSendList,null)
                0xA2 -> protocolRcvCmdHandle?.onCommandA2(dataHex,sendHex,index,cmdSendList,null)
                0xA3 -> protocolRcvCmdHandle?.onCommandA3(dataHex,sendHex,index,cmdSendList,null)
                0xA4 -> protocolRcvCmdHandle?.onCommandA4(dataHex,sendHex,index,cmdSendList,null)
                0xA5 -> protocolRcvCmdHandle?.onCommandA5(dataHex,sendHex,index,cmdSendList,null)
                0xA6 -> protocolRcvCmdHandle?.onCommandA6(dataHex,sendHex,index,cmdSendList,null)

                else -> {
                    // Integer.toHexString gives lowercase digits without padding, so command 0x0B
                    // arrives as "b".
                    val cmdNoHex = Integer.toHexString(cmdNo)
                    protocolRcvCmdHandle?.onCommandOther(cmdNoHex,dataHex,sendHex,index,cmdSendList,null)
                }
            }
        }
    }


    /**
     * Receive failures count toward disconnect detection. Each successful receive resets the count
     * to 0 and each failure increments it. The count is therefore 1 after the first failure, and
     * the third consecutive failure (count 3) marks the port disconnected.
     * A later success in onReceiveCommandSuccess sets the port connected again, which restarts the
     * count.
     */
    override fun onReceviceFail(type: Int, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onReceviceFail dataHex:$dataHex sendHex:${DataUtils.byteArrayToHexString(sendHex)} index:$index")
        //串口连续3次通信失败判定断开
        if(++m_iSerialContinuFailCount>2){
            m_driverInfo.driverInfoBaseMap.get(cabIndex)?.isSerialPortConnect=false
        }
        // The count goes back to 0 when it reaches Int.MAX_VALUE, so the next pre-increment cannot
        // overflow. After that reset the port stays marked disconnected until a success.
        if(m_iSerialContinuFailCount>=Int.MAX_VALUE){
            m_iSerialContinuFailCount=0
        }

        //接收失敗時も基本は送信失敗時と同じ処理が実行される
        val cmd=cmdSendList?.get(index)
        val inputParamsMap= getInputMap(cmd)
        val shipData= getDataAny<YsShoppingInfo>(cmd)
        val returnParamsMap= getReturnAsIsMap(cmd)?: mutableMapOf()
        val resultListener= getResultListener(cmd)
        val map = cmd?.map
        val iMsgType = (map?.get("iMsgType") as? Int) ?: -1
        val resultDataMap = mutableMapOf<String, Any?>()
        when(iMsgType){
            4,5->{
                if(index<getKeyNodeCmdIndex(cmdSendList)){
                    handleShipResult(iMsgType,3,true, shipData,cmd?.transUniqFlag ?: "",9, "S103","",inputParamsMap?.toMutableMap(),returnParamsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1,-1,index,cmdSendList)
                }else{
                    return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                        getNextCmdInfo(2,-1,index,cmdSendList)
                    }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                        getNextCmdInfo(3,-1,index,cmdSendList)
                    }else{
                        getNextCmdInfo(0,-1,index,cmdSendList)
                    }
                }
            } 6->{
                if(index<getKeyNodeCmdIndex(cmdSendList)){
                    resultDataMap["iResultCode"] = 1 //0x01 失败
                    val sTransId=cmd?.transUniqFlag?:""
                    val resultMap = getResultMap(iMsgType, sTransId,
                        9, "S102", "", resultDataMap, returnParamsMap)
                    resultListener?.onResult(resultMap?.toMutableMap())
                    return getNextCmdInfo(0,-1,index,cmdSendList)
                }else{
                    return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                        getNextCmdInfo(2,-1,index,cmdSendList)
                    }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                        getNextCmdInfo(3,-1,index,cmdSendList)
                    }else{
                        getNextCmdInfo(0,-1,index,cmdSendList)
                    }
                }
            }else -> {
            if(index>=getKeyNodeCmdIndex(cmdSendList)){//当前index在关键节点之后
                if(!cmdSendList.isNullOrEmpty() && cmdSendList.size !=1){//多条指令时按类型策略继续
                    return if(cmd!=null && cmd.cmdTypeStrategy == 1){
                        getNextCmdInfo(2,-1,index,cmdSendList)
                    }else if(cmd!=null && cmd.cmdTypeStrategy == 2){
                        getNextCmdInfo(3,-1,index,cmdSendList)
                    }else{
                        getNextCmdInfo(0,-1,index,cmdSendList)
                    }
                }
            }
            resultDataMap["iResultCode"] = 1 //0x01 失败
            var sTransId=cmd?.transUniqFlag?:""
            val resultMap = getResultMap(iMsgType, sTransId,
                9, "S102", "", resultDataMap, returnParamsMap)
            resultListener?.onResult(resultMap?.toMutableMap())
            return getNextCmdInfo(0,-1,index,cmdSendList)
        }
        }
    }


    /**
     * Always returns a new map, never null; a null errCode or desc is stored as an empty string.
     * Progress 9 is used throughout this class for failures and final results.
     */
    override fun getResultMap(msgType: Int, transId: String, transProgress: Int, errCode: String?, desc: String?, dataMap: Map<String, Any?>, dataMapAsIs: Map<String, Any?>): MutableMap<String, Any?>? {
        val resultMap= mutableMapOf<String, Any?>()
        resultMap["iMsgType"] =msgType
        resultMap["sTransId"] =transId
        resultMap["iTransProgress"] =transProgress //当前传输进度（ 1开始 ，2过程 ，9完成 ）
        resultMap["sErrCode"] =errCode?:""
        resultMap["sDesc"] =desc?:""
        resultMap["dataMap"] =dataMap
        resultMap["returnAsIsMap"] =dataMapAsIs
        return resultMap
    }


    /**
     * T is not reified, so this cast is not checked here; a value of another type only fails with
     * a ClassCastException where the caller uses it as T.
     */
    override fun <T> getDataAny( cmd: YsCommand?):T?{//返回的data数据
        return cmd?.map?.get("dataAny") as? T
    }

    /**
     * 以下对象需要反复使用的写入到dataClassMap
     * @param <T> 泛型类型，可以是任何类类型
     * @param data 要存储的数据对象
     */
    override fun <T:Any> putAnyToMap(data: T) {
        // Keyed by data.javaClass, the exact runtime class. A value stored as a subclass is not
        // found by getAnyFromMap with its superclass, and a second value of the same class
        // replaces the first.
        dataClassMap[data.javaClass]=data
    }

    /**
     * Returns null when nothing was stored under exactly cls.
     */
    override fun <T: Any> getAnyFromMap(cls: Class<T>): T? {
        return dataClassMap[cls] as? T
    }




    /**
     * These three read inputParamsMap, returnAsIsMap and inputParamsCallBack from a command's map;
     * a missing key or a value of another type gives null.
     */
    override fun getInputMap(cmd: YsCommand?): Map<String, Any>? {//发送前的数据
        return (cmd?.map?.get("inputParamsMap")) as? Map<String, Any>
    }
    override fun getReturnAsIsMap(cmd: YsCommand?): Map<String, Any>? {//不需要改变的数据回传
        return (cmd?.map?.get("returnAsIsMap")) as? Map<String, Any>
    }
    override fun getResultListener(cmd: YsCommand?):IResultListener?{//返回结果回调
        return cmd?.map?.get("inputParamsCallBack") as? IResultListener
    }


    /**
     * Returns the frame to send next, re-encoded by YsProtoCrcCmd with a sequence number. stepType
     * 2 resends the command at index with sn or the current number; 3 resends it with sn or a
     * newly advanced number; any other value sends the command at index+1 with sn or a newly
     * advanced number. An sn of 0 or more is used as given. Example: with 3 commands, index 2 and
     * stepType 0, nextIndex is 3 and the result is null.
     */
    override fun getNextCmdInfo(stepType: Int, sn: Int, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        if(index<0 || index>=(cmdSendList?.size ?: 0)) {
            return null
        }
        var validSn=sn
        if(stepType==2){//当前指令，沿用当前流水号
            val ysCommand= cmdSendList?.get(index)
            if(validSn<0) {
                validSn = getSn(false)
            }
            val cmdData=ysCommand?.cmdData ?: ByteArray(0)
            // toByte keeps the low 8 bits, so 0..255 fits one byte; 200 becomes the signed byte
            // -56.
            val data=YsProtoCrcCmd.getCmdData(validSn.toByte(), cmdData)
            return YsCmdResult(stepType, data)
        }else if(stepType==3){//当前指令，流水号加一

            val ysCommand= cmdSendList?.get(index)
            if(validSn<0) {
                validSn = getSn(true)
            }
            val cmdData=ysCommand?.cmdData ?: ByteArray(0)
            val data=YsProtoCrcCmd.getCmdData(validSn.toByte(), cmdData)
            return YsCmdResult(stepType, data)
        }
        //下一条指令
        val nextIndex=index+1
        if(nextIndex>=(cmdSendList?.size ?: 0)){
            return null
        }
        // The number is advanced only after the end-of-list check, so reaching the end uses no
        // sequence number.
        if(validSn<0) {
            validSn = getSn(true)
        }
        val ysCommand=cmdSendList?.get(nextIndex)
        val cmdData=ysCommand?.cmdData ?: ByteArray(0)
        val data=YsProtoCrcCmd.getCmdData(validSn.toByte(), cmdData)
        return YsCmdResult(stepType, data)
    }


    /**
     * A one-command list treats its command as the key node (0) without reading isKeyNodeCmd.
     * Longer lists give the first command flagged isKeyNodeCmd, and an empty, null or unflagged
     * list gives -1.
     */
    override fun getKeyNodeCmdIndex(cmdSendList: List<YsCommand>?): Int {
        if (!cmdSendList.isNullOrEmpty()) {
            val size=cmdSendList.size
            if(size==1){
                return 0
            }else{
                for (i in 0 until cmdSendList!!.size) {
                    if(cmdSendList!![i].isKeyNodeCmd){
                        return i
                    }
                }
            }
        }
        return -1
    }

    override fun getCabinetConfig(): ICabinetConfig = cabinetConfig

    override fun getDriverConfigInfo(): DriverConfigInfo = m_driverConfigInfo

    override fun getDriverInfo(): DriverInfo = m_driverInfo

    override fun getGlobalListener(): IListener = globalListener

    override fun isShipping(): Boolean = m_bIsShipping//出货中


    /**
     * handleShipResult also calls this: status 1 sets the flag, and 2 and 3 clear it.
     */
    override fun setShipping(isShipping: Boolean) {
        m_bIsShipping=isShipping
    }



    /**
     * Reports through both result and the return value. Code 1 means the cabinet's port is not
     * marked connected, which includes the case where init has not registered the entry. Code 2
     * means the status check refuses the raw status, and a missing status object also gives 2 with
     * status -1. Code 0 means success.
     */
    fun isCanShip(result: (Int, String) -> Unit):Boolean{
        if(m_driverInfo.driverInfoBaseMap.get(cabIndex)?.isSerialPortConnect!=true){
            result(1,"Serial port not connected")
            return false
        }
        var iStatus=getStatus()?.getStatusOriginal() ?:-1
        if(getStatus()?.isCanDoShipStatus(iStatus)!=true){
            result(2, "status:$iStatus")
            return false
        }
        result(0, "success")
        return true
    }


    override fun getLastTimespDoSomething(): Long = m_LastTimespDoSomething
    override fun setLastTimespDoSomething(lastTimespDoSomething: Long) { m_LastTimespDoSomething=lastTimespDoSomething}


    /**处理出货结果
     * @param msgType 4:出货 5:测试出货
     * @param iShipStatus  // 出货状态（1:正在出货 2:出货成功 3:出货失败 4:继续出下一个货）
     */
    override fun handleShipResult(msgType: Int, iShipStatus: Int, canContinueToShip: Boolean, currentShoppingInfo: YsShoppingInfo?, transId: String, transProgress: Int, errCode: String?, desc: String?, inputParamsMap: MutableMap<String, Any>?, returnAsMap: MutableMap<String, Any>, resultListener: IResultListener?) {
        YsLog.getInstance().i(TAG,"handleShipResult 出货结果 msgType:$msgType iShipStatus:$iShipStatus canContinueToShip:$canContinueToShip transId:$transId transProgress:$transProgress errCode:$errCode currentShoppingInfo:${currentShoppingInfo}")
        // Emits one result for the given status and, for status 4, goes on with the next delivery.
        // Status 1 sets shipping and sends progress 1. Status 2 and 3 clear shipping and send
        // progress 9. Status 4, and any other value, leave the flag alone and send progress -1.
        val dataMap = mutableMapOf<String, Any?>()

        dataMap["iShipStatus"] =iShipStatus
        if(currentShoppingInfo!=null) dataMap["ysShoppingInfo"] =currentShoppingInfo

        var resultCode=-1
        when(iShipStatus){
            1->{
                setShipping(true)
                resultCode=1
            }
            2->{
                setShipping(false)
                resultCode=9
            }
            3->{
                setShipping(false)
                resultCode=9
            }
        }
        var hasUnFinishedShipData=false
        // On status 2 or 3, the entry whose deliveryId matches currentShoppingInfo is marked
        // finished in both lists. hasUnFinishedShipData records whether any other input entry is
        // still open.
        if(iShipStatus==2|| iShipStatus==3){
            //更新对应订单的出货状态
            if(inputParamsMap!=null){
                // A missing list is read as empty, and the list is written back as a new list made
                // by toList.
                val shoppingInfoList=(inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: arrayListOf()
                shoppingInfoList.forEach {
                    if(currentShoppingInfo?.deliveryId == it.deliveryId){//完成的改变状态
                        it.hasFinished = true
                        it.shipResult = iShipStatus
                    }else{
                        if(!it.hasFinished){
                            hasUnFinishedShipData=true//没有完成的订单
                        }
                    }
                }
                inputParamsMap["shoppingInfoList"] =shoppingInfoList.toList()
                dataMap["inputParamsMap"] =inputParamsMap
            }
            // For status 2 and 3 the return map must hold an ArrayList under shoppingInfoList; the
            // plain cast throws otherwise.
            val shoppingInfoReturnList=(returnAsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>)
            shoppingInfoReturnList.forEach {
                if(currentShoppingInfo?.deliveryId == it.deliveryId){//完成的改变状态
                    it.hasFinished = true
                    it.shipResult = iShipStatus
                }
            }
            returnAsMap.put("shoppingInfoList", shoppingInfoReturnList)
        }
        val shipResultMap = getResultMap(msgType, transId,
            resultCode, errCode, "", dataMap, returnAsMap)
        resultListener?.onResult(shipResultMap?.toMutableMap())

        // Status 1, or a 2 or 3 with no open entries left, only logs here. A 2 or 3 with open
        // entries enters the else branch but does nothing more, so only a status 4 call starts the
        // next delivery.
        if(!hasUnFinishedShipData && iShipStatus!=4){
            YsLog.getInstance().i(TAG,"handleShipResult 全部出货完成 not hasUnFinishedShipData msgType:$msgType transId:$transId")
        }else{
            if(iShipStatus==4){//先发消息  再出货
                // The first open entry triggers one ship or shipTest call with the whole
                // inputParamsMap, and the method returns. iGroupId becomes 0 when it is missing or
                // not an Int.
                if(canContinueToShip==true){
                    if(inputParamsMap!=null){
                        val shoppingInfoList=(inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: arrayListOf()
                        shoppingInfoList.forEach {
                            if(!it.hasFinished){//只要有一个未完成就出
                                YsLog.getInstance().i(TAG,"handleShipResult 继续出下一个货 hasUnFinishedShipData msgType:$msgType info:${it.toString()}")
                                when(msgType){
                                    4->{
                                        ship(inputParamsMap["iGroupId"]?.let { (it as? Int)?.toByte()} ?:0.toByte(),inputParamsMap ,resultListener)
                                    } 5 -> {
                                        shipTest(inputParamsMap["iGroupId"]?.let { (it as? Int)?.toByte() } ?: 0.toByte(),inputParamsMap ,resultListener)
                                    }

                                }
                                return
                            }
                        }
                    }else{
                        YsLog.getInstance().e(TAG,"handleShipResult 1 inputParamsMap is null")
                    }
                }else{//未完成的全部改为失败结束

                    // Each open entry is marked failed (3) and reported in its own result, so
                    // three open entries give three listener calls, each with progress -1. The
                    // copied maps are new maps, but the lists and YsShoppingInfo objects inside
                    // them are shared with the caller's maps, so the marks show there too.
                    if(inputParamsMap!=null){
                        val inputParamsMapTemp=inputParamsMap.toMutableMap()
                        val returnMapTemp=returnAsMap.toMutableMap()

                        val shoppingInfoList= inputParamsMapTemp["shoppingInfoList"] as? ArrayList<YsShoppingInfo>?:arrayListOf()
                        // Plain cast: returnAsMap must hold an ArrayList under shoppingInfoList,
                        // or this throws.
                        val shoppingInfoReturnList= returnMapTemp["shoppingInfoList"] as ArrayList<YsShoppingInfo>
                        shoppingInfoList.forEach {
                            if(!it.hasFinished){
                                it.hasFinished = true
                                it.shipResult = 3
                                shoppingInfoReturnList.forEach {isH->
                                    if(it.deliveryId == isH.deliveryId){//完成的改变状态
                                        isH.hasFinished = true
                                        isH.shipResult = 3
                                    }
                                }
                                inputParamsMapTemp["shoppingInfoList"] =shoppingInfoList.toList()
                                returnMapTemp.put("shoppingInfoList",shoppingInfoReturnList.toList())
                                val dataFailedMap = mutableMapOf<String, Any?>()
                                dataFailedMap["iShipStatus"] =3
                                dataFailedMap["ysShoppingInfo"] =it
                                dataFailedMap["inputParamsMap"] =inputParamsMapTemp
                                val failedResultMap = getResultMap(msgType, transId,
                                    resultCode, errCode, "", dataFailedMap, returnMapTemp)
                                YsLog.getInstance().i(TAG,"handleShipResult hasUnFinishedShipData 出货失败 整个出货完成 msgType:$msgType it:${it}")
                                resultListener?.onResult(failedResultMap?.toMutableMap())
                            }
                        }
                    }else{
                        YsLog.getInstance().e(TAG,"handleShipResult 2 inputParamsMap is null")
                    }

                }
            }
        }
    }



    /**
     * Builds the write-request map for one line of a parameter file. Address 0 is accepted here,
     * and a negative address or empty value gives an empty map. A value starting with "0x"
     * (case-insensitive) is sent as raw hex, with one parameter per 4 hex characters: "0x00010002"
     * has 8 characters, so it is 2 parameters. Any other value is parsed as one decimal parameter,
     * and a non-numeric value gives an empty map.
     */
    private fun getImportParamsMap(date: String):MutableMap<String, Any?> {//不校验是否在范围内
        val dataMap = mutableMapOf<String, Any?>()
        val iAddr=driveParams?.analysisDataType(date)?: -1
        val setDataString=driveParams?.analysisSetData(date)?:""
        if(iAddr<0 || setDataString.isEmpty()) {
            YsLog.getInstance().i(TAG, "importParams iAddr or paramsData is error")
            return dataMap
        }
        dataMap["iMsgType"] =16
        dataMap["iParamsAddr"] =iAddr
        var dataHex=""
        if(setDataString.startsWith("0x",true)){
            dataHex=setDataString.substring(2)
            // Integer division drops a partial group. "0x123" has 3 hex characters and gives 0
            // parameters, yet its hex is still sent as is.
            dataMap["iParamsCount"] =dataHex.length/4
        }else{
            dataMap["iParamsCount"] =1
            // A value such as "12a" returns a new empty map, which both callers treat as an error.
            var intValue=setDataString.toIntOrNull()?: return mutableMapOf()
            // Negative decimals are moved into the unsigned 16-bit range: -1 becomes 65535 and
            // -32768 becomes 32768.
            if(intValue<0){
                intValue += 65536
            }
            dataHex= DataUtils.intTo2ByteHex(intValue)
        }
        dataMap["DataHex"] =dataHex
        return dataMap
    }

    /**
     * Each export step queries exactly one parameter at addr, and addr is not range-checked.
     */
    private fun getExportParamsMap(addr: Int):MutableMap<String, Any?> {//不校验是否在范围内
        val dataMap = mutableMapOf<String, Any?>()
        dataMap["iMsgType"] =15
        dataMap["iParamsAddr"] =addr
        dataMap["iParamsCount"] =1
        return dataMap
    }

    fun setInterruptMsgType(msgType:Int){
        m_iInterruptMsgType=msgType
    }
    fun getInterruptMsgType():Int{
        return m_iInterruptMsgType
    }


    override fun get(id: Byte, map: Map<String, Any?>?): Map<String, Any?>? {
        return null
    }

    override fun set(id: Byte, map: Map<String, Any?>?): Boolean {
        return false
    }

    fun selefCheck( transId:String, id:Byte, map:MutableMap<String, Any?>?, listener: IResultListener?):Int{
        return -1
    }

    fun resetSlot(transId:String,  id:Byte,  slotNo:Int, map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }


    fun showMainMenu(transId:String, id:Byte, map:MutableMap<String, Any?>?, listener: IResultListener?):Boolean{
        return false
    }


    fun showKeyEventMenu(transId:String, sKeyValues:String, id:Byte, map:MutableMap<String, Any?>?, listener: IResultListener?):Boolean{
        return false
    }


    fun showPayMenu(transId:String, slotName:String, sAmount:String, sPayBalance:String, sQrCode:String, id:Byte, map:MutableMap<String, Any?>?, listener: IResultListener?):Boolean{
        return false
    }

    fun showTitleContentMenu(transId:String, signal:Int, machineId:String, strTemp:String, payBalance:String, adText:String, id:Byte, map:MutableMap<String, Any?>?, listener: IResultListener?):Boolean{
        return false
    }

    override fun getPayDevice(): IPayDevice? = null
    fun setSlotSpring(transId:String,  id:Byte,  slotNo:Int, map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }

    fun setSlotSingle(transId:String,  id:Byte,  slotNo:Int, map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }


    fun setSlotBelt(transId:String,  id:Byte,  slotNo:Int, map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }

    fun setSlotComb(transId:String,  id:Byte,  slotNo:Int, map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }

    fun setSlotSpringAll(transId:String,  id:Byte,  map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }
    fun setSlotSingleAll(transId:String,  id:Byte,  map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }
    fun setSlotBeltAll(transId:String,  id:Byte,  map:MutableMap<String, Any?>?,  listener: IResultListener?):Int{
        return -1
    }


}
