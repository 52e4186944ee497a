/*
 * Drives one cabinet's board: request methods build command lists through protocolEventCmds and
 * write them to commu, and the reply and failure callbacks route results back to the listener
 * stored in each command's map. init launches one IO coroutine that asks for board info, then
 * polls slot info until every queued slot has answered, then runs the loopRun heartbeat until
 * deInit cancels it. Most request methods share one shape: stay silent during an upgrade, read
 * sTransId from the input map, build, and write only a non-empty list. The shipping flag, the two
 * failure counters and the pending-slot list are written by callbacks and read by the loop.
 */
package com.ys.driver.machine.common.spring00ff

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
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * All collaborators arrive through the constructor. cabIndex is the key for every lookup in the
 * driver-info map. The nullable collaborators are used through safe calls, so a null builder or a
 * null channel makes the matching requests send nothing rather than throw.
 */
open class ProtocolLogicSpring00ff(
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
    private val globalListener: IListener,//全局消息监听
    private val commu: ICommu?,
    private val payDevice: IPayDevice?,
) : IProtocolLogic {

    /**
     * Holds the startup-and-heartbeat coroutine launched by init. deInit stops it by cancelling
     * the whole scope, not through this reference.
     */
    private var driverJob: Job? = null
    /**
     * Set to true just before ship or shipTest writes commands, and cleared by handleShipResult on
     * status 2 or 3 or by setShipping(false). While it is true, loopRun sends no heartbeat.
     */
    private var m_bIsShipping: Boolean = false
    private var m_bNotSupportQueryDoorStatus: Boolean = false
    private var m_bNotSupportTemp: Boolean = false

    private val TAG = "ProtocolLogicSpring00ff"
    /**
     * Every return path of loopRun in this class yields this value, so the heartbeat loop ticks
     * about once a second.
     */
    private val HEART_BEAT_INTERVAL = 1000L
    /**
     * Stays -1 until set from outside. A positive value is compared with System.currentTimeMillis,
     * and loopRun sends no heartbeat until 6000 ms have passed since it.
     */
    private var lastTimespDoSomething: Long = -1L;
    override fun getLastTimespDoSomething(): Long = lastTimespDoSomething
    override fun setLastTimespDoSomething(lastTimespDoSomething: Long) { this.lastTimespDoSomething = lastTimespDoSomething }

    override fun getContext(): Context? = m_context
    /**
     * Null until init runs, so getContext returns null before that.
     */
    protected var m_context: Context? = null


    private val driverConfigInfo: DriverConfigInfo = DriverConfigInfo()
    override fun getDriverConfigInfo(): DriverConfigInfo = driverConfigInfo
    /**
     * Holds one DriverInfoBase per cabinet index. init puts the entry for cabIndex, and the
     * connection flag on that entry drives isCanShip and the failure counting in the callbacks.
     */
    private val m_driverInfo: DriverInfo = DriverInfo()//驱动信息
    override fun getDriverInfo(): DriverInfo = m_driverInfo

    override fun getDriveParams(): IDriveParams? = driveParams
    override fun getErrCode(): IErrCode? = errCode
    override fun getStatus(): IStatus? = status
    override fun getDriverType(): Int = driverType
    override fun getProtoType(): Int = protoType
    override fun getParseCmd(): IParseCmd? = parseCmd
    override fun getProtocolEventCmds(): IProtocolEventCmds? = protocolEventCmds
    override fun getCommu(): ICommu? = commu
    override fun getPayDevice(): IPayDevice? = payDevice


    /**
     * While this reports an upgrade in progress, loopRun and most request methods send nothing.
     * ship and shipTest do not check it.
     */
    private var m_driveUpgrade: IDriveUpgrade? = driveUpgrade//驱动升级实现
    protected var m_importParamsList: List<String>? = null
    protected var m_exportParamsList: List<Int>? = null

    protected var seriportMsgCallback: SeriportCallBack?=null
    /**
     * Receives every decoded reply from onReceiveCommandSuccess. It starts null and is not
     * assigned in this class, so while it stays null every reply produces a null result.
     */
    protected var protocolRcvCmdHandle: IProtocolRcvCmdHandle? = null


    /**
     * Stores at most one object per runtime class; see putAnyToMap for the keying rule.
     */
    private val dataClassMap: MutableMap<Class<*>, Any> = mutableMapOf()


    /**
     * Starts at -1, meaning nothing has been counted yet. Every reply resets it to 0, and
     * onReceviceFail marks the port disconnected once it exceeds 2.
     */
    private var m_iSerialContinuFailCount: Int = -1//记录串口通信失败的次数
    /**
     * Counts receive failures of the commands whose third sent byte is in the list checked by
     * onReceviceFail. Replies to command numbers 204 to 206, 220 and 223 reset it to 0. Above 5,
     * it thins out the heartbeats in loopRun.
     */
    private var m_iSriCtiFlCtTempDoorWhenSeriOk: Int = -1
    /**
     * Passed as the sequence number to every command builder. It is never assigned in this class,
     * so every builder receives -1.
     */
    private var m_iSn: Int = -1


    /**
     * The coroutines here run on the IO dispatcher. deInit cancels this scope, and a cancelled
     * scope runs no new coroutine body, so calling init again on the same instance after deInit
     * starts no loop.
     */
    private val coroutineScopeWork : CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds slot numbers still waiting for a slot-info reply. The reply callback removes entries
     * while the startup coroutine reads the size, and the copy-on-write list lets both do this
     * without locking.
     */
    private val needQuerySlotsList = CopyOnWriteArrayList<Int>()//待查询货道信息的货道号

    /**
     * Must run before any request. It stores the context, initialises the parameters and the pay
     * device, and registers a fresh DriverInfoBase for cabIndex, replacing any earlier entry under
     * that key.
     */
    override fun init(context: Context) {
        m_context = context
        driveParams?.init(context)
        payDevice?.initPayDevice(context, this)

        val driverInfoBase = DriverInfoBase(cabIndex)
        m_driverInfo.driverInfoBaseMap.put(cabIndex, driverInfoBase)
        // The three phases run in order inside one coroutine, so the heartbeat never starts before
        // the slot query has ended.
        driverJob = coroutineScopeWork.launch {
            //等待获取驱动板信息
            var iRetryTimes = 0
            while (true) {
                // Leaves once the board has reported a non-negative driver type, or after two
                // requests; a missing entry counts as -1. With no reply, requests go out at tries
                // 0 and 1, and the loop exits on the third pass about 2 s later.
                if(m_driverInfo.driverInfoBaseMap[cabIndex]?.driverType?:-1 >= 0 || iRetryTimes > 1) {
                    break
                }
                // A null mainBoardId sends to id 0. The reply is handled later through
                // onReceiveCommandSuccess and is not awaited here; the one-second delay is the
                // only wait.
                reqDriverInfo(cabinetConfig.mainBoardId?.toByte()?:0, null, null)
                delay(1000)
                iRetryTimes++
            }
            //查询货道信息，直到全部货道都已回复
            val iStartSlot = (getCabinetConfig()?.slotBaseValue ?: 0) + 1
            // Queues 80 slot numbers starting just after slotBaseValue. With a base of 100 that is
            // 101 to 180; with no base it is 1 to 80.
            needQuerySlotsList.addAll(iStartSlot..((getCabinetConfig()?.slotBaseValue ?: 0) + 80))
            iRetryTimes = 0
            var iLastListSize = -1
            while (true) {
                // Ends when the board entry reports slot info, when the entry is missing (null
                // counts as true), or when replies have removed every queued slot.
                if(m_driverInfo.driverInfoBaseMap[cabIndex]?.isHasSlotInfo?:true || needQuerySlotsList.isEmpty()) {
                    break
                }
                // The request is sent first, then again at most every 10 loops (about 10 s), and
                // only if the pending count did not change since the previous loop.
                if(iRetryTimes%10 == 0 && (iLastListSize == -1 || iLastListSize == needQuerySlotsList.size)){
                    reqSlotInfo(cabinetConfig.mainBoardId?.toByte()?:0, null, null)
                }
                delay(1000)
                iLastListSize = needQuerySlotsList.size
                iRetryTimes++
            }

            //心跳循环
            var nSn = 0
            while (true) {
                // isActive turns false once deInit cancels the scope. That ends the loop before
                // the next tick, and a pending delay is cancelled as well.
                if (!(isActive)) {
                    break
                }
                // Wraps to 0 as soon as the increment reaches Int.MAX_VALUE. The sequence runs 1,
                // 2, …, Int.MAX_VALUE − 1, then 0, 1, …, and never goes negative.
                if(++nSn >= Int.MAX_VALUE){
                    nSn = 0
                }
                var delayTime = loopRun(nSn)
                // A non-positive return from loopRun, which an override could produce, ends the
                // loop for good. This class always returns HEART_BEAT_INTERVAL.
                if (delayTime <= 0) {
                    break
                }
                delay(delayTime)
            }
        }
    }

    override fun deInit() {
        // Cancels the running coroutine first and then the scope itself, so the heartbeat loop
        // either sees isActive as false or is interrupted inside delay.
        coroutineScopeWork.coroutineContext.cancelChildren()
        coroutineScopeWork.cancel()
    }

    override fun isOnlyExPayDevice(): Boolean {
        // Returns true for any negative cabIndex and false for 0 and above.
        return cabIndex < 0
    }


    /**循环处理
     * return 小于等于0 则终止循环
     * */
    override suspend fun loopRun(loopRunSn: Int):Long {
        // An upgrade or a running shipment pauses heartbeats without ending the loop. The normal
        // interval is returned, so the same checks repeat on the next tick.
        getDriveUpgrade()?.let {
            if(it.isUpgrading()){
                return HEART_BEAT_INTERVAL
            }
        }
        if(isShipping()){
            return HEART_BEAT_INTERVAL
        }

        val cmdCabinet = commu
        // Only an idle channel gets a heartbeat. A null commu makes this comparison false, so
        // nothing is sent.
        if (cmdCabinet?.isIdle() == true) {
            // For example, with the last activity at 10 000 ms, a tick at 15 000 ms is skipped
            // because 5000 < 6000, while a tick at 16 000 ms sends. The initial -1 never blocks.
            if(lastTimespDoSomething > 0 && System.currentTimeMillis() - lastTimespDoSomething < 6000L){//多少秒内没有处理过其他指令，才发送心跳
                return HEART_BEAT_INTERVAL
            }
            // After more than five counted failures, only ticks whose number is a multiple of 10
            // send. For example, with the counter at 6, tick 13 is skipped and tick 20 sends a
            // full query.
            if(m_iSriCtiFlCtTempDoorWhenSeriOk > 5 && loopRunSn%10 != 0){
                return HEART_BEAT_INTERVAL
            }
            val inputParamsMap = mutableMapOf<String, Any?>()
            // Ticks 10, 20 and so on, and tick 0 after a wrap, ask for all status with iQueryType
            // 1. Every other tick sends iQueryType 0.
            if(loopRunSn%10 == 0) {
                inputParamsMap["iQueryType"] = 1 //获取所有状态
            }else{
                inputParamsMap["iQueryType"] = 0
            }
            // The transaction id is the current time in milliseconds as text. The builder may
            // return null or an empty list, and in that case nothing is written on this tick.
            val cmdList = protocolEventCmds?.getReqLoopRunCmdList(System.currentTimeMillis().toString(), getSn(true), cabinetConfig.mainBoardId?.toByte()?:0, inputParamsMap as MutableMap<String, Any>?, null)
            if (cmdList.isNullOrEmpty().not()) {
                cmdCabinet?.writeYsCommands(cmdList)
            }

        }
        return HEART_BEAT_INTERVAL
    }

    override fun getSn(inc: Boolean):Int {
        TODO("Not yet implemented")
    }

    override fun getSn(inc: Boolean, type: Int):Int {
        TODO("Not yet implemented")
    }

    override fun getSnByType(type: Int): Int {
        TODO("Not yet implemented")
    }

    override fun setSnByType(type: Int, sn: Int) {
        TODO("Not yet implemented")
    }

    override fun getDriveUpgrade(): IDriveUpgrade? {
        return m_driveUpgrade
    }

    /**
     * 查询驱动板信息
     * */
    override fun reqDriverInfo(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Returns quietly during an upgrade, and resultListener is not called in that case.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqDriverInfo isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        // A missing or non-String sTransId becomes an empty string. The cast to MutableMap does
        // not copy, so the builder receives the caller's own map object.
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getReqDriverInfoCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        // Writes only a non-empty list. A null builder or an empty result sends nothing, and no
        // listener is called here.
        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    fun reqDriverSubInfo(
        id: Byte,
        subId: String,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }

    /**
     * 查询驱动货道板状态
     * */
    override fun reqSlotInfo(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Same flow as reqDriverInfo, using the slot-info builder. The startup coroutine in init
        // calls it repeatedly while slots remain queued.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqSlotInfo isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getReqSlotInfoCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 查询驱动板出货状态
     * */
    override fun reqQueryStatus(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Same flow, using the query-status builder. selefCheck also builds through this builder.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqQueryStatus isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getQueryStatusCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }


    override fun reqDeviceInfo(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Uses the same driver-info builder as reqDriverInfo, so for the same input both methods
        // send the same commands.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqDeviceInfo isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getReqDriverInfoCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }

    }

    override fun reqSetTempControlInfo(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Passes the caller's map to the temperature-control builder unchanged. The overload below
        // first adds the mode, the target and the periods.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqSetTempControlInfo isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getTempControlParamsCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 设置控温模式
     * @param iTempMode 控温模式
     * @param iTargetTemp 目标温度
     * @param timeWeekPeriodList 定时控温时间
     * */
    override fun reqSetTempControlInfo(
        id: Byte,
        iTempMode: Int,
        iTargetTemp: Int,
        timeWeekPeriodList: List<TimeWeekPeriod>?,
        inputParamsMap: MutableMap<String, Any>?,
        resultListener: IResultListener?
    ) {
        // The values below are put into the caller's map, so the caller sees that map changed
        // after the call.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqSetTempControlInfo isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        // With a null map these puts do nothing and the builder receives null, so the mode and the
        // target do not reach it through the map.
        inputParamsMap?.put("iTempMode", iTempMode)
        inputParamsMap?.put("iTargetTemp", iTargetTemp)
        // A null list leaves untouched any timeWeekPeriodList entry from an earlier call, so a
        // reused map still carries the old periods.
        if (timeWeekPeriodList != null) {
            inputParamsMap?.put("timeWeekPeriodList", timeWeekPeriodList)
        }
        cmdList = protocolEventCmds?.getTempControlParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqQueryParams(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Same flow, using the query-params builder.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqQueryParams isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getQueryParamsCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }

    }

    fun reqQuerySubParams(
        id: Byte,
        subId: String,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }


    override fun exportParams(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
    }

    override fun importParams(
        id: Byte,
        path: String?,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
    }

    override fun reqClearFaultInfo(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
    }

    override fun sendCmdList(
        index: Int,
        cmdSendList: List<YsCommand>?,
        data: String,
        listener: IResultListener?
    ) {
    }

    override fun reqSetParams(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Same flow, using the set-params builder. The setSlot methods further down use this
        // builder as well, after writing their fixed codes into the map.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqSetParams isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)
        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    fun reqSetSubParams(
        id: Byte,
        subId: String,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }


    override fun set(id: Byte, inputParamsMap: Map<String, Any?>?): Boolean {
        TODO("Not yet implemented")
    }

    override fun get(id: Byte, inputParamsMap: Map<String, Any?>?): Map<String, Any?>? {
        TODO("Not yet implemented")
    }

    override fun reqAction(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        // Same flow, using the action builder, which resetSlot also uses.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"reqAction isUpgrading")
            return
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getActionCmdList(sTransId, m_iSn, id, inputParamsMap as MutableMap<String, Any>?, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 出货
     * @param id 由CabinetConfig.CabinetInfo.CabinetInfoItem中的iGourpId做为索引获取
     * @param resultListener 构建出货指令结果
     * */
    override fun ship(
        id: Byte,
        map: Map<String, Any>,
        resultListener: IResultListener?
    ) {
        // Unlike the other requests, this method has no upgrade check. The map is cast without
        // copying, so the builder may change the caller's map.
        var cmdList: List<YsCommand>? = null
        val sTransId = map.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getShipCmdList(sTransId, m_iSn, id, map as MutableMap<String, Any>?, resultListener)
        if (cmdList.isNullOrEmpty().not()) {
            YsLog.getInstance().i(TAG, "ship 发送出货指令 writeYsCommands cmdList: $cmdList")
            // The flag is raised before writing, so the heartbeat loop pauses at once. It stays
            // raised until handleShipResult gets status 2 or 3, or until setShipping(false) is
            // called.
            m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun shipTest(
        id: Byte,
        map: Map<String, Any>,
        resultListener: IResultListener?
    ) {
        // Mirrors ship but uses the test builder, and raises the same shipping flag.
        var cmdList: List<YsCommand>? = null
        val sTransId = map.get("sTransId") as? String ?: ""
        cmdList = protocolEventCmds?.getShipTestCmdList(sTransId, m_iSn, id, map as MutableMap<String, Any>?, resultListener)
        if (cmdList.isNullOrEmpty().not()) {
            YsLog.getInstance().i(TAG, "shipTest 发送测试出货指令 id:$id map:$map")
            m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun reqDriverUpdate(
        id: Byte,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }

    fun reqSubDriverUpdate(
        id: Byte,
        subId: String,
        inputParamsMap: Map<String, Any>?,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun reqDoSomething(
        id: Byte,
        map: Map<String, Any>,
        resultListener: IResultListener?
    ) {
        TODO("Not yet implemented")
    }



    override fun isShipping(): Boolean {
        return m_bIsShipping
    }

    override fun setShipping(isShipping: Boolean) {
        m_bIsShipping = isShipping
    }


    /**
     * Reports through the callback as well as the return value. Code 1 means the cabinet entry is
     * missing or its port flag is not true; code 0 with true means the status object allows
     * shipping; code 2 with the raw status covers every other case. A null status gives -1, so the
     * callback receives "status:-1".
     */
    fun isCanShip(result: (iResultCode: Int?, desc: String?) -> Unit): Boolean {
        val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
        if(driverInfoBase?.isSerialPortConnect != true){
            result(1, "Serial port not connected")
            return false
        }
        val statusOriginal = status?.getStatusOriginal()?:-1
        if(status?.isCanDoShipStatus(statusOriginal) == true){
            result(0, "success")
            return true
        }
        result(2, "status:$statusOriginal")
        return false
    }

    /**
     * 处理出货结果
     *
     * @param iShipStatus 订单出货状态
     * */
    override fun handleShipResult(msgType: Int, iShipStatus: Int, canContinueToShip: Boolean, inputShoppingInfo: YsShoppingInfo?, transId: String, iTransProgress: Int, sErrCode: String?, sDesc: String?, inputParamsMap: MutableMap<String, Any>?, returnAsMap: MutableMap<String, Any>, resultListener: IResultListener?) {
        YsLog.getInstance().i(TAG, "handleShipResult 出货结果 msgType:$msgType iShipStatus:$iShipStatus canContinueToShip:$canContinueToShip transId:$transId transProgress:$iTransProgress errCode:$sErrCode currentShoppingInfo:$inputShoppingInfo")
        // Becomes true only in the status 2 or 3 branch, when some other item is still unfinished.
        // For any other status it stays false, and the method returns right after the callback.
        var hasUnFinishedShipData = false
        val shipDataMap = mutableMapOf<String, Any?>()
        shipDataMap["iShipStatus"] = iShipStatus
        if (inputShoppingInfo != null) {
            shipDataMap["ysShoppingInfo"] = inputShoppingInfo
        }
        var iCompleteStaus = -1
        // Status 1 maps to progress 1 and raises the shipping flag; statuses 2 and 3 both map to
        // progress 9 and clear it. Any other status leaves progress at -1 and the flag unchanged.
        when (iShipStatus) {
            1 -> {
                iCompleteStaus = 1 //出货过程
                setShipping(true)
            }
            2 -> {
                iCompleteStaus = 9
                setShipping(false)
            }
            3 -> {
                iCompleteStaus = 9
                setShipping(false)
            }
        }

        if (iShipStatus == 2 || iShipStatus == 3) {
            inputParamsMap?.let {
                // A missing list becomes an empty one. Items are matched by deliveryId: the match
                // is marked finished with the status as its result, and any other unfinished item
                // sets hasUnFinishedShipData. For example, with items A and B, a result of 2 for A
                // while B is pending marks A and records that work remains.
                val tInputShoppingInfoList = inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo> ?: ArrayList<YsShoppingInfo>()
                tInputShoppingInfoList.forEach {
                    if (inputShoppingInfo?.deliveryId == it.deliveryId) {
                        it.hasFinished = true
                        it.shipResult = iShipStatus
                    } else {
                        if (it.hasFinished == false) {
                            hasUnFinishedShipData = true
                        }
                    }
                }
                // The map now holds a read-only copy of the list, and the whole map goes into the
                // result under inputParamsMap.
                inputParamsMap["shoppingInfoList"] = tInputShoppingInfoList.toList()
                shipDataMap["inputParamsMap"] = it
            }

            // This is a hard cast, so for status 2 or 3, returnAsMap must hold an ArrayList under
            // shoppingInfoList or the cast throws. The matching item is marked the same way as in
            // the input list.
            val tReturnAsIsShoppingInfoList = returnAsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
            tReturnAsIsShoppingInfoList.forEach {
                if (inputShoppingInfo?.deliveryId == it.deliveryId) {
                    it.hasFinished = true
                    it.shipResult = iShipStatus
                }
            }
            returnAsMap["shoppingInfoList"] = tReturnAsIsShoppingInfoList

        }

        // The description sent is always empty. The listener receives a mutable copy of the result
        // map.
        var dataMap = getResultMap(msgType, transId, iCompleteStaus, sErrCode, "", shipDataMap, returnAsMap)
        resultListener?.onResult(dataMap?.toMutableMap())

        if(hasUnFinishedShipData.not()){
            YsLog.getInstance().i(TAG, "handleShipResult 全部出货完成 not hasUnFinishedShipData msgType:$msgType transId:$transId")
            return
        }
        if (iShipStatus == 4 && canContinueToShip == true) { //按逻辑是不会走到这的
            if (inputParamsMap != null) {
                val tInputShoppingInfoList = inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo> ?: ArrayList<YsShoppingInfo>()
                val ysShoppingInfoItem = tInputShoppingInfoList.find {
                    return@find it.hasFinished == false
                }
                if (ysShoppingInfoItem != null) {
                    YsLog.getInstance().i(TAG, "handleShipResult 继续出下一个货 hasUnFinishedShipData msgType:$msgType info:$ysShoppingInfoItem")
                    when(msgType){
                        4 -> {
                            val iGroupId = inputParamsMap["iGroupId"] as? Int ?: 0
                            ship(iGroupId.toByte(), inputParamsMap, resultListener)
                        }
                        5 -> {
                            val iGroupId = inputParamsMap["iGroupId"] as? Int ?: 0
                            shipTest(iGroupId.toByte(), inputParamsMap, resultListener)
                        }
                    }
                }
            } else {
                YsLog.getInstance().e(TAG, "handleShipResult 1 inputParamsMap is null")
            }
        } else if (iShipStatus == 4 && canContinueToShip == false) { //按逻辑是不会走到这的
            if (inputParamsMap != null) {
                val countInputParamsMap = inputParamsMap.toMutableMap()
                val countReturnAsIsMap = returnAsMap.toMutableMap()
                val tInputShoppingInfoList = countInputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo> ?: ArrayList<YsShoppingInfo>()
                val tReturnAsIsShoppingInfoList = countReturnAsIsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
                tInputShoppingInfoList.filter { it.hasFinished == false }.forEach{ysShoppingInfoItem ->
                    ysShoppingInfoItem.hasFinished = true
                    ysShoppingInfoItem.shipResult = 3
                    tReturnAsIsShoppingInfoList.forEach {
                        if (ysShoppingInfoItem.deliveryId == it.deliveryId) {
                            it.hasFinished = true
                            it.shipResult = 3
                        }
                    }
                    countInputParamsMap["shoppingInfoList"] = tInputShoppingInfoList.toList()
                    countReturnAsIsMap["shoppingInfoList"] = tReturnAsIsShoppingInfoList.toList()

                    val resultDataMap = mutableMapOf<String, Any?>()
                    resultDataMap["iShipStatus"] = 3
                    resultDataMap["ysShoppingInfo"] = ysShoppingInfoItem
                    resultDataMap["inputParamsMap"] = countInputParamsMap
                    dataMap = getResultMap(msgType, transId, iCompleteStaus, sErrCode, "", resultDataMap, countReturnAsIsMap)
                    YsLog.getInstance().i(TAG, "handleShipResult hasUnFinishedShipData 出货失败 整个出货完成 msgType:$msgType it:$ysShoppingInfoItem")
                    resultListener?.onResult(dataMap?.toMutableMap())
                }
            } else {
                YsLog.getInstance().e(TAG, "handleShipResult 2 inputParamsMap is null")
            }
        }
    }

    /**
     * Always returns a non-null map with seven fixed keys. A null sErrCode or sDesc becomes an
     * empty string, and both data maps are stored by reference, not copied.
     */
    override fun getResultMap(iMsgType: Int, transId: String, iTransProgress: Int, sErrCode: String?, sDesc: String?, dataMap: Map<String, Any?>, dataMapAsIs: Map<String, Any?>): MutableMap<String, Any?>? {
        val mapReturnValue = mutableMapOf<String, Any?>()
        mapReturnValue.put("iMsgType", iMsgType)
        mapReturnValue.put("sTransId", transId)
        mapReturnValue.put("iTransProgress", iTransProgress)
        mapReturnValue.put("sErrCode", sErrCode?:"")
        mapReturnValue.put("sDesc", sDesc?:"")
        mapReturnValue.put("dataMap", dataMap)
        mapReturnValue.put("returnAsIsMap", dataMapAsIs)
        return mapReturnValue
    }

    override fun onSendSuccess(sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {

        val sendCmdByte = sendHex?.get(2)
        if (sendCmdByte == 0xCC.toByte() ||
            sendCmdByte == 0xCD.toByte() ||
            sendCmdByte == 0xCE.toByte() ||
            sendCmdByte == 0xDC.toByte() ||
            sendCmdByte == 0xDF.toByte()){//控温等 查询指令
            val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
            driverInfoBase?.isSerialPortConnect
        }
		return null
    }



    override fun onSendFail(
        type: Int,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
    ): YsCmdResult? {
        YsLog.getInstance().e(TAG, "onSendFail 命令[$index sendHex:${DataUtils.byteArrayToHexString(sendHex)}]发送失败")

        //业务处理
        val cmd = cmdSendList?.get(index)
        // The failed command is looked up by index, so index must lie within a non-null
        // cmdSendList, because get throws otherwise. The command's map supplies the input map, the
        // shopping item, the pass-through map (empty when absent) and the listener.
        val inputParamsMap = getInputMap(cmd)
        val dataAny = getDataAny<YsShoppingInfo>(cmd)
        val returnAsIsMap = getReturnAsIsMap(cmd) ?: mutableMapOf()
        val resultListener = getResultListener(cmd)

        // A missing or non-Int iMsgType becomes -1 and falls into the else branch.
        val iMsgType = cmd?.map?.get("iMsgType") as? Int ?: -1
        val sDesc = ""
        val dataMap = mutableMapOf<String, Any?>()
        when (iMsgType) {
            4 -> {
                // For types 4 and 5, a failure at or before the key-node command ends the item as
                // a ship failure (status 3, progress 9, S103) and passes code 1 on with the next
                // command. After the key node, cmdTypeStrategy 1 and 2 map to codes 2 and 3, and
                // any other value maps to 0. For example, with the key node at index 1 of 3, a
                // failure at index 1 is reported.
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(iMsgType, 3, true, dataAny, cmd?.transUniqFlag ?: "", 9, "S103", sDesc, inputParamsMap?.toMutableMap(), returnAsIsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }

            5 -> {
                // Test shipping follows exactly the same rules as type 4.
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(iMsgType, 3, true, dataAny, cmd?.transUniqFlag ?: "", 9, "S103", sDesc, inputParamsMap?.toMutableMap(), returnAsIsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }

            6 -> {
                // Type 6 reports iResultCode 1 with S103 to the listener and passes code 0 on, not
                // code 1.
                if (index <= getKeyNodeCmdIndex(cmdSendList)) {
                    dataMap.put("iResultCode", 1)
                    val data = getResultMap(iMsgType, cmd?.transUniqFlag ?: "", 9, "S103", "", dataMap, returnAsIsMap)
                    resultListener?.onResult(data?.toMutableMap())
                    return getNextCmdInfo(0, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }

            else -> {
                // Other types report failure before the key node, or whenever the list holds at
                // most one command. The comparison here is strict, so a failure on the key node
                // itself goes to the strategy branch. For example, a single-command list always
                // reports, because its size is 1.
                if (index < getKeyNodeCmdIndex(cmdSendList) || cmdSendList.isNullOrEmpty() || cmdSendList.size == 1) {
                    dataMap.put("iResultCode", 1)
                    val data = getResultMap(iMsgType, cmd?.transUniqFlag ?: "", 9, "S103", "", dataMap, returnAsIsMap)
                    resultListener?.onResult(data?.toMutableMap())
                    return getNextCmdInfo(0, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }

            }
        }
    }


    override fun onReceiveCommandSuccess(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
    ): YsCmdResult? {
        // Any call counts as proof of a live link. The port is marked connected and the failure
        // count is reset before the reply is checked, so even a null dataHex does both.
        val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
        driverInfoBase?.isSerialPortConnect = true
        m_iSerialContinuFailCount = 0
        var cmdNo = 0

        // Returns null when dataHex, its decoded bytes, sendHex or parseCmd is null.
        val responseBuffer: ByteArray? = if (dataHex != null) {
            DataUtils.hexToByteArr(dataHex)
        } else {
            return null
        }
        if (responseBuffer == null) {
            return null
        }

        if (sendHex == null) {
            return null
        }
        if (parseCmd == null) {
            return null
        }

        // The command number comes from the sent bytes, not from the reply. A null result from
        // parseCmd counts as 0, which reaches the final else.
        cmdNo = parseCmd?.getCmdNo(sendHex)?:0

        // Replies to these numbers reset the counter that onReceviceFail raises, so heartbeats
        // return to every eligible tick.
        when (cmdNo) {
            220, 223 -> {
                m_iSriCtiFlCtTempDoorWhenSeriOk = 0
            }
            204,205,206 -> {
                m_iSriCtiFlCtTempDoorWhenSeriOk = 0
            }
        }

        YsLog.getInstance().i(TAG, "onReceiveCommandSuccess cmdNo=$cmdNo  dataHex=$dataHex")
        parseCmd?.getCmdSn(responseBuffer)
        // Routing takes the first match in this chain. Numbers 121 to 200 go to onCommand80 with a
        // callback, 1 to 99 go to onCommand81, 238 goes to onCommand83, and 104 to 118, 201 to
        // 212, 221, 230, 233 to 236, 239, 240 and 242 go to onCommand84. 101 and 241 go to
        // onCommand85. Everything else, including the separately listed 100, 220, 223, 231, 232
        // and 237, goes to onCommand80 without a callback.
        if(cmdNo >= 0x79 && cmdNo < 0xC9) {
            // When iType is 1, the callback drops the reported slot from needQuerySlotsList, which
            // lets the startup slot loop finish. Here remove works by value, not by index; a
            // missing iSlotNo becomes -1.
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList) { map ->
                val iType = map?.get("iType") as? Int ?: -1
                if (iType == 1) {
                    val iSlotNo = map?.get("iSlotNo") as? Int ?: -1
                    if (needQuerySlotsList.contains(iSlotNo)) {
                        needQuerySlotsList.remove(iSlotNo)
                    }
                    YsLog.getInstance().i(TAG, "onReceiveCommandSuccess iSlotId=$iSlotNo iType=$iType")
                } else {
                    YsLog.getInstance().i(TAG, "onReceiveCommandSuccess iType=$iType")
                }
                true
            }
        }
        else if(cmdNo == 100) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 220) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 223) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 231) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 232) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 237) {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(1 <= cmdNo && cmdNo<100){
            // Both branches only log, and the callback returns true in either case.
            return protocolRcvCmdHandle?.onCommand81(dataHex, sendHex, index, cmdSendList) { map ->
                val iType = map?.get("iType") as? Int ?: -1
                if (iType == 1) {
                    YsLog.getInstance().i(TAG, "onReceiveCommandSuccess onCommand81 iType=$iType")
                } else {
                    YsLog.getInstance().i(TAG, "onReceiveCommandSuccess onCommand81 iType=$iType")
                }
                true
            }
        }
        else if(cmdNo == 238){
            return protocolRcvCmdHandle?.onCommand83(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(104 <= cmdNo && cmdNo < 119) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(201 <= cmdNo && cmdNo < 204) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(207 <= cmdNo && cmdNo < 209) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(204 <= cmdNo && cmdNo < 207) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(209 <= cmdNo && cmdNo < 212) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 212) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 221) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 230) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 233) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 234) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 235) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 236) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 239) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(240 == cmdNo) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(242 == cmdNo) {
            return protocolRcvCmdHandle?.onCommand84(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 101) {
            return protocolRcvCmdHandle?.onCommand85(dataHex, sendHex, index, cmdSendList, null)
        }
        else if(cmdNo == 241) {
            return protocolRcvCmdHandle?.onCommand85(dataHex, sendHex, index, cmdSendList, null)
        }
        else {
            return protocolRcvCmdHandle?.onCommand80(dataHex, sendHex, index, cmdSendList, null)
        }
    }

    /**
     * 接收数据失败回调
     * */
    override fun onReceviceFail(
        type: Int,
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: List<YsCommand>?,
    ): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onReceviceFail dataHex:$dataHex sendHex:${DataUtils.byteArrayToHexString(sendHex)} index:$index")

        // The third sent byte decides which counter a failure feeds. The listed values feed the
        // heartbeat-thinning counter, and all other values feed the connection counter.
        val sendCmdByte = sendHex?.get(2)
        if (sendCmdByte == 0xCC.toByte() ||
            sendCmdByte == 0xCD.toByte() ||
            sendCmdByte == 0xCE.toByte() ||
            sendCmdByte == 0xDC.toByte() ||
            sendCmdByte == 0xDF.toByte()){//控温等 查询指令
            val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
            if(driverInfoBase != null){
                // The counter only grows while the port is not known to be disconnected. Once it
                // passes 5, loopRun sends heartbeats only on every tenth tick until a reply to
                // one of these commands resets it to 0.
                if(driverInfoBase.isSerialPortConnect != false){
                    m_iSriCtiFlCtTempDoorWhenSeriOk++
                }
            }
        } else {//对于这些重要的指令，连续失败超过2次则标记串口未连接
            val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
            if(driverInfoBase != null){
                // While the port is marked connected and no failure has been counted yet, the
                // count starts at 0 before the increment. Each reply resets it to 0.
                if(driverInfoBase.isSerialPortConnect == true && m_iSerialContinuFailCount < 0){
                    m_iSerialContinuFailCount = 0//有一次连接成功的情况下，进行连接失败次数的重置
                }
            }

            // For example, once a reply has reset the count to 0, failures take it to 1, 2 and
            // then 3, and the third failure marks the port disconnected. Starting from -1 with the
            // port not yet marked connected, it takes four failures, counting 0, 1, 2 and 3.
            m_iSerialContinuFailCount++
            if(m_iSerialContinuFailCount > 2) {
                val driverInfoBase = m_driverInfo.driverInfoBaseMap[cabIndex]
                driverInfoBase?.isSerialPortConnect = false
            }
            // Wraps to 0 instead of overflowing.
            if(m_iSerialContinuFailCount>=Int.MAX_VALUE){
                m_iSerialContinuFailCount = 0
            }
        }

        //业务处理
        val cmd = cmdSendList?.get(index)
        val inputParamsMap = getInputMap(cmd)
        val dataAny = getDataAny<YsShoppingInfo>(cmd)
        val returnAsIsMap = getReturnAsIsMap(cmd) ?: mutableMapOf()
        val resultListener = getResultListener(cmd)

        val iMsgType = cmd?.map?.get("iMsgType") as? Int ?: -1
        val sDesc = ""
        val dataMap = mutableMapOf<String, Any?>()
        when (iMsgType) {
            4 -> {
                // Unlike onSendFail, the test here is strictly before the key node. A receive
                // failure on the key-node command itself therefore takes the strategy branch and
                // is not reported as a ship failure. For example, with the key node at index 1, a
                // failure at index 1 gets its code from cmdTypeStrategy.
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(iMsgType, 3, true, dataAny, cmd?.transUniqFlag ?: "", 9, "S103", sDesc, inputParamsMap?.toMutableMap(), returnAsIsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }

            }

            5 -> {
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    handleShipResult(iMsgType, 3, true, dataAny, cmd?.transUniqFlag ?: "", 9, "S103", sDesc, inputParamsMap?.toMutableMap(), returnAsIsMap.toMutableMap(), resultListener)
                    return getNextCmdInfo(1, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }

            6 -> {
                if (index < getKeyNodeCmdIndex(cmdSendList)) {
                    dataMap.put("iResultCode", 1)
                    // Here type 6 and the else branch report S102, where onSendFail reports S103.
                    val data = getResultMap(iMsgType, cmd?.transUniqFlag ?: "", 9, "S102", "", dataMap, returnAsIsMap)
                    resultListener?.onResult(data?.toMutableMap())
                    return getNextCmdInfo(0, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }

            else -> {
                if (index < getKeyNodeCmdIndex(cmdSendList) || cmdSendList.isNullOrEmpty() || cmdSendList.size == 1) {
                    dataMap.put("iResultCode", 1)
                    val data = getResultMap(iMsgType, cmd?.transUniqFlag ?: "", 9, "S102", "", dataMap, returnAsIsMap)
                    resultListener?.onResult(data?.toMutableMap())
                    return getNextCmdInfo(0, -1, index, cmdSendList)
                } else {
                    if (cmd?.cmdTypeStrategy == 1) {
                        return getNextCmdInfo(2, -1, index, cmdSendList)
                    } else if (cmd?.cmdTypeStrategy == 2) {
                        return getNextCmdInfo(3, -1, index, cmdSendList)
                    } else {
                        return getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                }
            }
        }
    }

    override fun <T : Any> putAnyToMap(data: T) {
        // Keyed by the object's runtime class, so a later object of the same class replaces the
        // earlier one. A subclass instance is found only under the subclass, not under its parent.
        dataClassMap[data.javaClass] = data!!
    }

    override fun <T:Any> getAnyFromMap(cls: Class<T>): T? {
        // Returns null when nothing is stored under exactly that class.
        return dataClassMap[cls] as? T
    }

    override fun <T : Any?> getDataAny(cmd: YsCommand?): T? {
        // Returns null when cmd, its map or the dataAny entry is missing. The cast to T is
        // unchecked, so a value of another type fails only where the caller uses it as T.
        cmd?.map?.get("dataAny")?.let {
            return it as T?
        }?:return null
    }

    override fun getInputMap(cmd: YsCommand?): Map<String, Any>? {
        // Each of these readers takes one fixed key from the command's map: inputParamsMap,
        // returnAsIsMap or inputParamsCallBack. A missing entry, or a value that is not of the
        // cast type, gives null.
        return cmd?.map?.get("inputParamsMap") as? Map<String, Any>
    }

    override fun getReturnAsIsMap(cmd: YsCommand?): Map<String, Any>? {
        return cmd?.map?.get("returnAsIsMap") as? Map<String, Any>
    }

    override fun getResultListener(cmd: YsCommand?): IResultListener? {
        // The failure handlers use this listener to report results for the command they are
        // handling.
        return cmd?.map?.get("inputParamsCallBack") as? IResultListener
    }

    override fun getNextCmdInfo(iResultCode: Int, iDelayTime: Int, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Returns null for an index outside the list, or for the list's last command, since there
        // is then no next command to send. Otherwise it pairs iResultCode with the bytes of the
        // command at index + 1. For a list of 3, index 1 yields the third command's data and index
        // 2 yields null.
        if(index < 0 || index >= (cmdSendList?.size?:0) || index + 1 >= (cmdSendList?.size?:0)){
            return null
        }
        val tSendCmdData: ByteArray? = cmdSendList?.get(index + 1)?.cmdData
        var tCmdResult = YsCmdResult(iResultCode, tSendCmdData)
        return tCmdResult
    }

    override fun getKeyNodeCmdIndex(cmdSendList: List<YsCommand>?): Int {
        // An empty or null list gives -1, and a single command is its own key node at 0. Otherwise
        // the first command flagged isKeyNodeCmd wins, or -1 when none is flagged. For a list of
        // two or more with no key node, the index test in the failure handlers never holds, so
        // every failure takes the strategy branch.
        if(cmdSendList.isNullOrEmpty()){
            return -1
        }
        if(cmdSendList.size == 1){
            return 0
        }
        cmdSendList.forEachIndexed{index, it ->
            if(it.isKeyNodeCmd){
                return index
            }
        }
        return -1
    }


    override fun getCabinetConfig(): ICabinetConfig {
        return cabinetConfig
    }

    override fun getGlobalListener(): IListener {
        return globalListener
    }

    // 添加货道或货柜
    fun setSlotSpringAll(transId: String, id: Byte, inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Returns 0 only while an upgrade runs, and 1 otherwise, even when nothing was written.
        // The transaction id comes from the map's sTransId. The fixed iMsgType and iParamsAddr
        // overwrite any the caller put in the map; with a null map they are not sent, and the
        // builder gets null.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotSpringAll isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 103) //103	添加一个货道或货柜
        inputParamsMap?.put("iParamsAddr", 117)  //117	添加一个货柜
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotBeltAll(transId: String,id: Byte, inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow and return rule as setSlotSpringAll, with its own fixed codes.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotBeltAll isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 102) //102	删除一个货道或货柜
        inputParamsMap?.put("iParamsAddr", 118) //118	删除一个货柜
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotSingleAll(transId: String,id: Byte, inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow and return rule, with its own fixed codes.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotSingleAll isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 106)
        inputParamsMap?.put("iParamsAddr", 203)  //检查单独补货的最大数量
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotSingle(transId: String,id: Byte, slotNo:Int,inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow and return rule. slotNo also goes into the map under iDecimal, so it reaches
        // the builder only when the map is non-null.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotSingle isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 104) //添加单独补货信息
        inputParamsMap?.put("iParamsAddr", 201)   //添加单独补货信息
        inputParamsMap?.put("iDecimal", slotNo)
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotComb(transId: String,id: Byte, slotNo:Int,inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow as setSlotSingle. It shares iParamsAddr 104 with setSlotBelt and differs from
        // it only in iMsgType.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotComb isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 105) //删除系列补货
        inputParamsMap?.put("iParamsAddr", 104)   //删除系列补货信息
        inputParamsMap?.put("iDecimal", slotNo)
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotSpring(transId: String,id: Byte, slotNo: Int,inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow as setSlotSingle, with its own fixed codes and slotNo under iDecimal.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotSpring isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 101) //检查货道
        inputParamsMap?.put("iParamsAddr", 116)
        inputParamsMap?.put("iDecimal", slotNo)
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun setSlotBelt(transId: String,id: Byte, slotNo: Int,inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Same flow as setSlotSingle; see setSlotComb for the shared parameter address.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"setSlotBelt isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 100) //删除工作的一个货道
        inputParamsMap?.put("iParamsAddr", 104)
        inputParamsMap?.put("iDecimal", slotNo)
        cmdList = protocolEventCmds?.getSetParamsCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    fun selefCheck(transId: String,id: Byte, inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        // Puts its fixed codes into the map, then builds through the query-status builder instead
        // of the set-params one. The return rule matches the setSlot methods.
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"selefCheck isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        inputParamsMap?.put("iMsgType", 108) //工作的货道自检
        inputParamsMap?.put("iParamsAddr", 100)
        cmdList = protocolEventCmds?.getQueryStatusCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }

        return 1
    }

    fun resetSlot(transId: String, id: Byte, slotNo: Int, inputParamsMap: MutableMap<String, Any>?,resultListener: IResultListener?): Int{
        if(getDriveUpgrade()?.isUpgrading() == true){
            YsLog.getInstance().i(TAG,"selefCheck isUpgrading")
            return 0
        }

        var cmdList: List<YsCommand>? = null
        val sTransId = inputParamsMap?.get("sTransId") as? String ?: ""
        // Keeps a caller-supplied iMsgType of 0 or more, and otherwise puts 107; a missing or
        // non-Int value counts as -1. For example, 110 stays 110, and an absent value becomes 107.
        // The action builder then builds from the map.
        val iMsgType = inputParamsMap?.get("iMsgType") as? Int ?: -1
        if(iMsgType > -1){
            inputParamsMap?.put("iMsgType", iMsgType)
        }else {
            inputParamsMap?.put("iMsgType", 107)
        }
        cmdList = protocolEventCmds?.getActionCmdList(sTransId, m_iSn, id, inputParamsMap, resultListener)

        if (cmdList.isNullOrEmpty().not()) {
            commu?.writeYsCommands(cmdList)
        }
        return 1
    }

    /* 中断指令 判断是否结束标记
    *
    * 中断类型，-1:不中断，0:立即中断，1:结束正在出货结果，2：结束全部出货结果，3：结束正在等待结果出货处理
    * */
    private var m_iInterruptMsgType = -1
    /**
     * Stores the value without any range check. In this class it is read back only through
     * getInterruptMsgType.
     */
    fun setInterruptMsgType(
        msgType: Int, //中断类型，-1:不中断，0:立即中断，1:结束正在出货结果，2：结束全部出货结果，3：结束正在等待结果出货处理
    ) {
        m_iInterruptMsgType = msgType
    }

    fun getInterruptMsgType(): Int {
        return m_iInterruptMsgType
    }


    fun showMainMenu(
        transId: String,
        id: Byte,
        inputParamsMap: Map<String, Any?>?,
        resultListener: IResultListener?
    ): Boolean {
        return false
    }


    /**
     * 显示键值菜单
     * */
    fun showKeyEventMenu(
        transId: String,
        sKeyValues: String,//按键值
        id: Byte,
        inputParamsMap: Map<String, Any?>?,
        resultListener: IResultListener?
    ): Boolean {
        return false
    }

    fun showTitleContentMenu(
        transId: String,
        signal: Int,
        machineId: String,
        strTemp: String,
        payBalance: String,
        adText: String,
        id: Byte,
        inputParamsMap: Map<String, Any?>?,
        resultListener: IResultListener?
    ): Boolean {
        return false
    }

    fun showPayMenu(
        transId: String,
        slotName: String,
        sAmount: String,//显示金额
        sPayBalance: String,//显示余额
        sQrCode: String,//显示二维码
        id: Byte,
        inputParamsMap: Map<String, Any?>?,
        resultListener: IResultListener?
    ): Boolean {
        return false
    }


}
