/*
 * Drives one cabinet's MDB five-inch main control board over a serial link, implementing
 * IProtocolLogic. init wires the collaborators, opens the port with MsgCallbackMdb5Inch and starts
 * a coroutine that calls loopRun about once a second to send heartbeats. Requests ask
 * IProtocolEventCmds for a list of YsCommand and write it through ICommu. Replies return through
 * onReceiveCommandSuccess, which hands each command number to ProtocolRcvCmdHandleMdb5Inch;
 * failures go through onCmdFail and getNextCmdInfo. Shared state across calls is the shipping
 * flag, the upgrade flag of IDriveUpgrade (which blocks heartbeats and several requests), and a
 * main and a status-query serial number that each wrap from 255 to 0.
 */
package com.ys.driver.machine.common.mdb.fivinch

import android.annotation.SuppressLint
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
import com.ys.driver.common.protocol.YsProto5InchCmd
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.driver.DriverConfigInfo
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.IDriveParams
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils
import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/*********
 * MDB 5寸主控板协议逻辑
 *********/
open class ProtocolLogicMdb5Inch (
    private val cabIndex: Int = 0,   //当前机柜索引
    private val cabinetConfig: CabinetConfig, //当前机柜配置
    private val driveParams:IDriveParams?,
    private val errCode:IErrCode?,
    private val status:IStatus?,
    private val driverType:Int,
    private val protoType:Int,
    private val parseCmd:IParseCmd?,
    private val protocolEventCmds:IProtocolEventCmds?,
    private val driveUpgrade: IDriveUpgrade?,
    private val globalListener: IListener,
    private val commu:ICommu?, //通信接口(打开、收发等)
    private val payDevice:IPayDevice?,
) : IProtocolLogic {
    //region 一、常量/成员变量/简单属性
    private val TAG = ProtocolLogicMdb5Inch::class.java.simpleName

    //延时间隔
    protected val INTERVAL_500MS:Long = 500
    protected val INTERVAL_1000MS:Long = 1000
    /**
     * Delay in milliseconds that loopRun returns on every path, so the timer loop in init wakes
     * about once a second and never stops by itself.
     */
    private val HEART_BEAT_INTERVAL:Long = 1000

    /**
     * Set by ship and shipTest when they write a list and by handleShipResult status 1; cleared by
     * statuses 2 and 3 and by setShipping(false). While it is true, loopRun sends no heartbeat.
     */
    private var m_bIsShipping = false //是否出货中
    /**
     * Starts at -1; this class only stores and returns it through the accessor pair below and
     * never reads it itself.
     */
    private var m_lastTimespDoSomething: Long = -1L

    override fun getLastTimespDoSomething(): Long = m_lastTimespDoSomething

    override fun setLastTimespDoSomething(lastTimespDoSomething: Long) {
        m_lastTimespDoSomething = lastTimespDoSomething
    }
    private val m_driverConfigInfo:DriverConfigInfo = DriverConfigInfo() //驱动配置信息
    protected var m_context: Context? = null
    /**
     * Holds a DriverInfoBase per cabinet index; init adds this cabinet's entry and each received
     * reply sets its isSerialPortConnect.
     */
    protected val m_driverInfo:DriverInfo = DriverInfo()
    /**
     * Built in init; onReceiveCommandSuccess routes every parsed reply to it by command number.
     */
    protected var protocolRcvCmdHandle: IProtocolRcvCmdHandle? = null //本地命令接收处理

    /**
     * Taken from the constructor and read through getDriveUpgrade; its isUpgrading flag gates
     * loopRun, reqAction, reqDoSomething and every request that goes through reqCmds.
     */
    private var m_driveUpgrade: IDriveUpgrade? = driveUpgrade //升级接口
    /**
     * Keyed by the runtime class of each stored object, so it holds at most one object per class
     * and a later putAnyToMap of the same class replaces the earlier one.
     */
    private val dataClassMap = mutableMapOf<Class<*>, Any>()  //其它对象存储结构

    //指令序号
    protected var m_iSn:Int = 0
    /**
     * The two -Pre fields start at -1, a value getSn never yields; in this class they are only
     * read and written through getSnByType and setSnByType (types 3 and 2).
     */
    protected var m_iSnPre:Int = -1
    /**
     * Separate counter for status queries: loopRun reads it without advancing it, and getSn(true,
     * 1) advances and wraps it independently of m_iSn.
     */
    protected var m_iSnQuery:Int = 0
    protected var m_iSnQueryPre:Int = -1

    protected var seriportMsgCallback: SeriportCallBack? = null //串口回调

    //启动协程执行定时任务，目前主要是发送心跳
    protected var driverJob: Job? = null //驱动任务
    /**
     * Runs the timer loop off the main thread on the IO dispatcher; driverJob is its only launched
     * child here.
     */
    protected val coroutineScopeWork =  CoroutineScope(Dispatchers.IO)  //协程域
    //endregion

    //region 二、基本接口
    /**
     * 1.初始化：准备各组件、打开串口并启动定时任务
     */
    override fun init(context: Context) {

        //1.1关联
        m_context = context

        //1.2各个组件准备
        driveParams?.init(context)//获取配置接口就绪
        // Passes this logic object to the pay device before the serial port is opened.
        payDevice?.initPayDevice(context, this) //支付就绪
        // A negative cabIndex marks a pay-only instance (see isOnlyExPayDevice), and the lookup
        // then falls back to index 0.
        var index = if (cabIndex<0) 0 else cabIndex
        var driveInfoBase = m_driverInfo.driverInfoBaseMap[index]
        // Only creates an entry when none exists, so a DriverInfoBase already in the map keeps its
        // state across a repeated init.
        if (driveInfoBase == null) {
            driveInfoBase = DriverInfoBase(this.cabIndex)
            m_driverInfo.driverInfoBaseMap.put(this.cabIndex, driveInfoBase)
        }

        //1.3收发协议就绪
        protocolRcvCmdHandle = ProtocolRcvCmdHandleMdb5Inch(this)

        //1.4串口指令发送回调，按顺序发送指令，按顺序接收数据
        seriportMsgCallback = MsgCallbackMdb5Inch(this)
        // isOpened is null only when commu is null, because the safe call then skips openForSync
        // altogether.
        var isOpened = commu?.openForSync(seriportMsgCallback)
        if(isOpened != null) {
            YsLog.getInstance().i(TAG, "串口打开成功 isOpened:${isOpened}")
        }
        else {
            YsLog.getInstance().w(TAG, "串口打开失败")
        }

        //1.7启动协程执行定时任务
        driverJob = coroutineScopeWork.launch {
            // Counts loop turns and resets to 0 at Int.MAX_VALUE so it never overflows; loopRun in
            // this class ignores the count.
            var tickCount = 0;
            while(isActive) {
                tickCount++
                if (tickCount >= Int.MAX_VALUE) {
                    tickCount = 0
                }
                // loopRun decides the next wait and a value of 0 or less ends the job. In this
                // class it always returns 1000, so the loop runs until the scope is cancelled.
                val nextDelay = loopRun(tickCount)
                if (nextDelay <= 0) { //如果驱动中要求不再执行，则不再执行下去
                    return@launch
                }
                delay(nextDelay)
            }
        }
    }

    /**
     * deInit() 反初始化
     */
    override fun deInit() {
        // Same as the sibling logics: the heartbeat job and the scope end; init cannot start them again.
        coroutineScopeWork.coroutineContext.cancelChildren()
        coroutineScopeWork.cancel()
    }

    /**
     * 获取上下文。返回初始化传进来的Context
     */
    override fun getContext(): Context? {
        return m_context
    }
    //endregion

    //region 三、其它接口
    /**
     * 是否只有外围支付设备(当cabIndex<0)
     */
    override fun isOnlyExPayDevice(): Boolean {
        return (cabIndex<0)
    }

    /**
     * 获取支付接口(外围设备）
     */
    override fun getPayDevice(): IPayDevice? {
        return payDevice
    }

    /**
     * 循环调用。供驱动用来添加一些与定时相关的工作（返回值<=0表示不再循环执行）
     */
    override suspend fun loopRun(count:Int): Long {
        //升级中不执行……
        if( (getDriveUpgrade()!=null) && getDriveUpgrade()!!.isUpgrading() ){
            // An upgrade or a shipment in progress skips the heartbeat but keeps the one-second
            // cadence, so heartbeats resume on the tick after the flag clears.
            return HEART_BEAT_INTERVAL
        }

        if (isShipping()) {//出货中不发送心跳
            return HEART_BEAT_INTERVAL
        }

        //发送心跳包
        if (commu != null && commu.isIdle()) {
            // Heartbeats are written only when commu reports idle; otherwise this tick sends
            // nothing and the next one tries a second later.
            val heartBeatCmdMap = mutableMapOf<String, Any>()
            val sTransId = System.currentTimeMillis().toString() //这个时间作为事务ID
            // getSnByType(1) reads the status-query counter without advancing it, so every
            // heartbeat carries the same sn until getSn(true, 1) moves it. The board id is cut to
            // its low byte by toByte, e.g. 257 becomes 1.
            val cmdList = protocolEventCmds?.getReqLoopRunCmdList(
                sTransId,
                getSnByType(1),
                cabinetConfig.mainBoardId.toByte(),
                heartBeatCmdMap,
                null
            )

            //发送指令
            if (cmdList != null && cmdList.isNotEmpty()) {
                commu.writeYsCommands(cmdList)
            }
        }
        return HEART_BEAT_INTERVAL
    }

    /**
     * 导入参数
     */
    override fun importParams(
        id: Byte,
        filePath: String?,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // Parameters of this board are named JSON fields, not the address list the import file holds.
        reportNotSupported(16, map, listener)
    }

    /**
     * 导出参数
     */
    override fun exportParams(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // Message type 15 for export, next to 16 for import above; the listener hears iResultCode
        // 1 with S105 at once and nothing is sent.
        reportNotSupported(15, map, listener)
    }

    /**
     * 获取控制板指令序号(0-255)
     */
    override fun getSn(inc: Boolean): Int {
        // Advances first, then wraps: 254 gives 255, and 255 gives 256, which becomes 0. Without
        // inc the current value comes back unchanged.
        if(inc) {
            m_iSn++
            if (m_iSn>=256||m_iSn<0) {
                m_iSn = 0
            }
        }
        return m_iSn
    }
    /**
     * Reads a counter by type: 1 the status-query counter, 2 its -Pre companion, 3 m_iSnPre,
     * anything else the main m_iSn. Nothing is advanced.
     */
    override fun getSnByType(type: Int): Int {
        when(type){
            1->{
                return m_iSnQuery
            }
            3->{
                return m_iSnPre
            }
            2->{
                return m_iSnQueryPre
            }
            else->{
                return m_iSn
            }
        }
    }

    /**
     * Writes the counter chosen by the same type mapping as getSnByType; values are stored as
     * given, with no 0-255 wrap.
     */
    override fun setSnByType(type:Int, sn: Int) {
        when(type){
            1->{
                m_iSnQuery = sn
            }
            3->{
                m_iSnPre = sn
            }
            2->{
                m_iSnQueryPre = sn
            }
            else->{
                m_iSn = sn
            }
        }
    }

    /**
     * 获取控制板指令序号(0-255)
     * 参数1：inc 序号是否增加
     * 参数2：type 序号类型  0、默认普通指令序号，1、状态命令取单独序列号
     */
    override fun getSn(inc: Boolean, type: Int): Int {
        // Same wrap as getSn(inc), but type 1 advances the status-query counter and every other
        // type the main one; types 2 and 3 are not told apart here. Example: m_iSnQuery 255 with
        // inc and type 1 becomes 256, fails the range test and is reset, so 0 is returned.
        var sn:Any?
        if (inc) {
            if (type==1){
                m_iSnQuery++
                if (m_iSnQuery<256&&m_iSnQuery>=0) {
                    sn = m_iSnQuery
                }
                else{
                    m_iSnQuery = 0
                    sn = m_iSnQuery
                }
            }
            else {
                m_iSn++
                if (m_iSn<256&&m_iSn>=0) {
                    sn = m_iSn
                }
                else{
                    m_iSn = 0
                    sn = m_iSn
                }
            }
        }
        else{
            sn = if(type==1) m_iSnQuery else m_iSn
        }

        // sn is assigned an Int on every branch, so this cast cannot fail.
        return sn as Int
    }


    /**
     * 获取当前协议:驱动类型
     */
    override fun getDriverType():Int{
        return this.driverType
    }

    /**
     * 获取当前协议号
     */
    override fun getProtoType():Int{
        return this.protoType
    }

    /**
     * 获取接口
     */
    override fun getDriveParams(): IDriveParams? {
        return this.driveParams
    }
    override fun getErrCode(): IErrCode? {
        return this.errCode
    }
    override fun getStatus(): IStatus? {
        return this.status
    }
    override fun getParseCmd(): IParseCmd? {
        return this.parseCmd
    }
    override fun getProtocolEventCmds(): IProtocolEventCmds? {
        return this.protocolEventCmds
    }
    override fun getDriveUpgrade(): IDriveUpgrade? {
        return this.m_driveUpgrade
    }
    override fun getCommu(): ICommu? {
        return this.commu
    }
    //endregion

    //region 四、发送指令接口
    //region 驱动操作
    /**
     * 查询驱动配置信息
     */
    override fun reqDriverInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // This and the requests below go through reqCmds, which drops them during an upgrade; the
        // current m_iSn is passed without being advanced.
        reqCmds("reqDriverInfo", map) { protocolEventCmds?.getReqDriverInfoCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }
    /**
     * 查询单个货道的配置信息
     */
    override fun reqSlotInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqSlotInfo", map) { protocolEventCmds?.getReqSlotInfoCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }
    /**
     * 查询驱动状态信息
     */
    override fun reqQueryStatus(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqQueryStatus", map) { protocolEventCmds?.getQueryStatusCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }
    /**
     * 查询驱动设备信息
     */
    override fun reqDeviceInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ){
        // Builds the same command list as reqDriverInfo, through getReqDriverInfoCmdList.
        reqCmds("reqDeviceInfo", map) { protocolEventCmds?.getReqDriverInfoCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }

    /**
     * 清除故障
     */
    override fun reqClearFaultInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqClearFaultInfo", map) { protocolEventCmds?.getClearFaultCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }
    /**
     * 设置加热控温信息
     */
    override fun reqSetTempControlInfo(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqSetTempControlInfo", map) { protocolEventCmds?.getTempControlParamsCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }

    /**
     * 查询参数
     */
    override fun reqQueryParams(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqQueryParams", map) { protocolEventCmds?.getQueryParamsCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }

    /**
     * 设置参数
     */
    override fun reqSetParams(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        reqCmds("reqSetParams", map) { protocolEventCmds?.getSetParamsCmdList(it, m_iSn, id, map as MutableMap<String, Any>?, listener) }
    }
    /**
     * 设置
     */
    override fun set(id: Byte, map: Map<String, Any?>?): Boolean {
        // Nothing is stored here, as in ProtocolLogic.
        return false
    }

    /**
     * 获取
     */
    override fun get(id: Byte, map: Map<String, Any?>?): Map<String, Any?>? {
        // Returns null for every id; this logic keeps no readable store for get.
        return null
    }

    /**
     * 执行一些操作
     * 参数1：id 区分操作类型
     */
    override fun reqAction(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        //升级中不执行……
        if( (getDriveUpgrade()!=null) && getDriveUpgrade()!!.isUpgrading() ){
            // Dropped without any listener callback while upgrading, so a caller waiting on the
            // listener gets no answer.
            YsLog.getInstance().i(TAG, "reqAction isUpgrading")
            return
        }

        // A missing or null sTransId becomes an empty transaction id; a non-String value would
        // make the cast throw.
        val transId = map?.get("sTransId") as String? ?:""
        val cmdList = protocolEventCmds?.getActionCmdList(transId, m_iSn, id, map as MutableMap<String, Any>?, listener)

        // A null or empty list means the builder had nothing for this id, and nothing is written.
        if(cmdList!=null && cmdList.isNotEmpty()) {   //发送指令
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 出货
     * 参数1 id 为分组id
     * 参数2 map 出货参数(含 shoppingInfoList 购物集合)
     * 参数3 监听器
     */
    override fun ship(
        id: Byte,
        map: Map<String, Any>,
        listener: IResultListener?
    ){
        // Unlike reqAction, ship is not blocked by an upgrade. handleShipResult calls it again
        // with the same input map to send the next unfinished record.
        val transId = map.get("sTransId") as String? ?:""
        val cmdList = protocolEventCmds?.getShipCmdList(transId, m_iSn, id, map as MutableMap<String, Any>?, listener)

        if(cmdList!=null && cmdList.isNotEmpty()) {   //发送指令
            YsLog.getInstance().i(TAG, "ship 发送出货指令 writeYsCommands cmdList: $cmdList")
            // Marked before writing, so the next loopRun tick skips the heartbeat; if the builder
            // returns nothing, the flag is left as it was.
            this.m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * 出货测试
     * 参数1 id
     * 参数2 map 出货参数
     * 参数3 listener
     */
    override fun shipTest(
        id: Byte,
        map: Map<String, Any>,
        listener: IResultListener?
    ) {
        // Same flow as ship, with getShipTestCmdList; handleShipResult re-enters here for message
        // type 5.
        val transId = map.get("sTransId") as String? ?:""
        val cmdList = protocolEventCmds?.getShipTestCmdList(transId, m_iSn, id, map as MutableMap<String, Any>?, listener)

        if(cmdList!=null && cmdList.isNotEmpty()) {   //发送指令
            YsLog.getInstance().i(TAG, "shipTest 发送测试出货指令 id:${id} map:${map}")
            this.m_bIsShipping = true
            commu?.writeYsCommands(cmdList)
        }
    }
    //endregion

    //region 升级操作
    /**
     * 请求驱动升级
     */
    override fun reqDriverUpdate(
        id: Byte,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) {
        // As ProtocolLogic: the file (named ys_updata_drive_...) goes to the board in 256-byte frames; frame 0
        // is sent here, each next one from sendCmdList once HandleCmd90 has the board's acknowledgement
        val transId = map?.get("sTransId") as String? ?: ""
        // A missing or negative iMsgType falls back to 11, the type sendCmdList checks for on
        // later frames. Example: -1 gives 11, while 7 stays 7.
        val msgType = (map?.get("iMsgType") as? Int)?.takeIf { it > -1 } ?: 11
        val filePath = map?.get("sFilePath") as String? ?: ""
        // Without an upgrade object the listener hears not supported and no file is read.
        val upgrade = m_driveUpgrade ?: return reportNotSupported(msgType, map, listener)
        // Only the file name is tested, not the directory; a wrong prefix gets iResultCode 1 with
        // S105 and progress 9, and the upgrade state is left untouched.
        if (!File(filePath).name.startsWith("ys_updata_drive_")) {
            listener?.onResult(getResultMap(msgType, transId, 9, "S105", "文件名必须以ys_updata_drive_开头", mutableMapOf("iResultCode" to 1),
                map?.get("returnAsIsMap") as? Map<String, Any?> ?: mutableMapOf())?.toMutableMap())
            return
        }
        // Clears earlier buffered frames before loading, so a second upgrade starts from frame 0
        // of the new file; read errors are only logged.
        upgrade.clearData()
        upgrade.readFileToBuffer(filePath) { YsLog.getInstance().e(TAG, "reqDriverUpdate $it") }
        val total = upgrade.getCountFrames()
        // Frame 0 is fetched only when the file yielded at least one frame; with 0 frames bytes
        // stays null and the request is reported as not supported below.
        val bytes = if (total > 0) DataUtils.hexToByteArr(upgrade.getFrameData(0)) else null
        // A non-negative iSubGroupId routes the first frame to a sub board, while -1 or a missing
        // value targets the board given by id. Both builders get frame index 0 and the total
        // count, and getSn(true) advances the main counter for this frame.
        val iSubGroupId = map?.get("iSubGroupId") as? Int ?: -1
        val cmdList = if (bytes == null) null else if (iSubGroupId > -1) {
            protocolEventCmds?.getSubUpdateCmdList(transId, getSn(true), id, iSubGroupId, 0, total, bytes, map as MutableMap<String, Any>?, listener)
        } else {
            protocolEventCmds?.getUpdateCmdList(transId, getSn(true), id, 0, total, bytes, map as MutableMap<String, Any>?, listener)
        }
        if (cmdList.isNullOrEmpty()) {
            // no frame in the file, or none that this board takes (a sub-board's): nothing would answer
            reportNotSupported(msgType, map, listener)
            return
        }
        // The upgrade flag is raised only once there is a list to write, so a failed start leaves
        // heartbeats and requests running; from here loopRun, reqAction, reqDoSomething and
        // reqCmds stand still until the flag is cleared.
        upgrade.setUpgrading(true)
        commu?.writeYsCommands(cmdList)
    }
    //endregion

    /**
     * 执行一些操作(发送指令)
     */
    @SuppressLint("LongLogTag")
    override fun reqDoSomething(id: Byte, map: Map<String, Any>, listener: IResultListener?) {
        //升级中不执行……
        if( (getDriveUpgrade()!=null) && getDriveUpgrade()!!.isUpgrading() ){
            // Same upgrade gate as reqAction: the request is dropped with no callback.
            YsLog.getInstance().i(TAG, "reqDoSomething isUpgrading")
            return
        }

        val transId = map.get("sTransId") as String? ?:""
        val cmdList = protocolEventCmds?.getDoSomethingCmdList(transId, m_iSn, id, map as MutableMap<String, Any>?, listener)

        if(cmdList!=null && cmdList.isNotEmpty()) {   //发送指定的命令列表
            commu?.writeYsCommands(cmdList)
        }
    }

    override fun sendCmdList(index: Int, cmdSendList: List<YsCommand>?, data: String, listener: IResultListener?) {
        // Only the firmware update continues a list this way (message type 11): the next frame, its place set
        // by HandleCmd90 in the list's input map
        val cmd = cmdSendList?.firstOrNull()
        val input = getInputMap(cmd)?.toMutableMap()
        val bytes = DataUtils.hexToByteArr(data)
        // Anything other than a type-11 list with an input map and a decodable hex frame is only
        // logged; no listener is told.
        if (cmd?.map?.get("iMsgType") != 11 || input == null || bytes == null) {
            YsLog.getInstance().w(TAG, "sendCmdList index:$index not an update frame")
            return
        }
        // The list's transUniqFlag is reused as the transaction id, so every frame of one upgrade
        // shares it. A missing iGroupId defaults to -1, which toByte keeps as the byte 0xFF.
        val cmdList = protocolEventCmds?.getUpdateCmdList(cmd.transUniqFlag, input["iSn"] as? Int ?: m_iSn, (input["iGroupId"] as? Int ?: -1).toByte(),
            input["iCurrentIndex"] as? Int ?: -1, input["iTotalCount"] as? Int ?: -1, bytes, input, listener)
        if (!cmdList.isNullOrEmpty()) {
            commu?.writeYsCommands(cmdList)
        }
    }
    //endregion

    //region 四、串口指定发送完毕和接收数据 ---------------------------------------------------------
    /**
     * 发送成功
     */
    @SuppressLint("LongLogTag")
    override fun onSendSuccess(sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Logs the index and returns a bare result of step type 0 with no command data; no
        // listener is told of a successful send.
        YsLog.getInstance().i(TAG,"命令[${index}]发送成功")
        var result = YsCmdResult()
        result.cmdStepType = 0 //命令步骤类型
        return result
    }

    /**
     * 发送失败
     */
    override fun onSendFail(type: Int, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Logs the sent frame as hex and hands over to onCmdFail as a send failure, which may
        // report, resend or move on.
        YsLog.getInstance().e(TAG, "onSendFail type:$type 命令[$index sendHex:${DataUtils.byteArrayToHexString(sendHex)}]发送失败")
        return onCmdFail(true, index, cmdSendList)
    }

    /**
     * 处理返回指令
     */
    @SuppressLint("LongLogTag")
    override fun onReceiveCommandSuccess(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {

        //========== 0.标记驱动板串口已连接
        var driverInfoBase = m_driverInfo.driverInfoBaseMap.get(cabIndex)
        // Any reply, even one that later fails to parse, marks this cabinet's serial port as
        // connected, as long as an entry exists under cabIndex.
        if( driverInfoBase!=null ){
            driverInfoBase.isSerialPortConnect = true
        }

        //========== 1.拿到数据并转换为字节数组
        val returnCmdSendList = cmdSendList
        // A null or undecodable hex string returns null before any handler runs.
        val dataArr = if (dataHex!=null) DataUtils.hexToByteArr(dataHex) else null
        if(dataArr==null){
            return null
        }

        //========== 2.解析命令
        getParseCmd()?.let { parseCmd ->
            //========== 3.根据具体命令交给对应更下层处理
            val cmdNo = parseCmd.getCmdNo(dataArr)//获取命令编号
            val cmdSn = getParseCmd()?.getCmdSn(dataArr)//获取命令序号

            // Each known command number goes to its own onCommand handler with the raw hex, the
            // sent frame, the index and the list, and the handler's result is returned as is. 0x85
            // alone gets a callback that always answers false instead of null.
            when (cmdNo) {
                0x80 -> {
                    return protocolRcvCmdHandle?.onCommand80(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x81 -> {
                    return protocolRcvCmdHandle?.onCommand81(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x82 -> {
                    return protocolRcvCmdHandle?.onCommand82(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x83 -> {
                    return protocolRcvCmdHandle?.onCommand83(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x84 -> {
                    return protocolRcvCmdHandle?.onCommand84(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x85 -> {
                    return protocolRcvCmdHandle?.onCommand85(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        { false }
                    )
                }

                0x86 -> {
                    return protocolRcvCmdHandle?.onCommand86(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x89 -> {
                    return protocolRcvCmdHandle?.onCommand89(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                0x90 -> {
                    return protocolRcvCmdHandle?.onCommand90(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }

                0x91 -> {
                    return protocolRcvCmdHandle?.onCommand91(
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
                else -> {
                    // Unlisted numbers are passed as lowercase hex without a prefix, e.g. 0x8A
                    // becomes "8a".
                    val cmdNoHex = Integer.toHexString(cmdNo)
                    return protocolRcvCmdHandle?.onCommandOther(
                        cmdNoHex,
                        dataHex,
                        sendHex,
                        index,
                        returnCmdSendList,
                        null
                    )
                }
            }
        }

        // Reached only when getParseCmd() is null, so such replies are neither parsed nor handled.
        return null
    }

    /**
     * 接收失败
     */
    override fun onReceviceFail(type: Int, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Logged at info level, unlike send failures; on this receive path onCmdFail treats a
        // failure on the key node itself as not fatal for ship, test ship and action lists.
        YsLog.getInstance().i(TAG, "onReceviceFail type:$type dataHex:$dataHex sendHex:${DataUtils.byteArrayToHexString(sendHex)} index:$index")
        return onCmdFail(false, index, cmdSendList)
    }
    //endregion

    /**
     * Sends the list built for a request unless an upgrade is running (then it is dropped without a
     * callback, as in reqAction). A missing sTransId becomes "".
     */
    private fun reqCmds(name: String, map: Map<String, Any>?, build: (String) -> List<YsCommand>?) {
        // Single gate for the reqCmds-based requests: while upgrading, the build lambda never runs
        // and no listener hears of the request.
        if (getDriveUpgrade()?.isUpgrading() == true) {
            YsLog.getInstance().i(TAG, "$name isUpgrading")
            return
        }
        // The lambda gets the transaction id and builds the list; it captures m_iSn and the id
        // from the calling method.
        val cmdList = build(map?.get("sTransId") as String? ?: "")
        if (cmdList != null && cmdList.isNotEmpty()) {
            commu?.writeYsCommands(cmdList)
        }
    }

    /**
     * Tells the listener at once that this board does not carry the request: iResultCode 1, S105.
     */
    private fun reportNotSupported(msgType: Int, map: Map<String, Any>?, listener: IResultListener?) {
        // returnAsIsMap is echoed back unchanged in the result; a missing or non-map value becomes
        // an empty map.
        val returnAsIsMap = map?.get("returnAsIsMap") as? Map<String, Any?> ?: mutableMapOf()
        listener?.onResult(getResultMap(msgType, map?.get("sTransId") as String? ?: "", 9, "S105", "not supported",
            mutableMapOf("iResultCode" to 1), returnAsIsMap)?.toMutableMap())
    }

    /**
     * A command sent without success or answered by nothing, with the rules of ProtocolLogic: a
     * ship or test ship (4, 5) failing before its key node (a send failure also on it) ends as
     * failed (status 3, S103) and the list stops; an action (6) failing before its key node, or a
     * single command, reports iResultCode 1 (S103 send, S102 receive) and the list moves on; any
     * other command is resent by its cmdTypeStrategy (1 same sn, 2 new sn) or passed.
     */
    private fun onCmdFail(isSend: Boolean, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // An index outside the list gives a null command, so iMsgType is -1 and the failure
        // follows the rule for other commands.
        val cmd = cmdSendList?.getOrNull(index)
        val iMsgType = cmd?.map?.get("iMsgType") as? Int ?: -1
        val keyNode = getKeyNodeCmdIndex(cmdSendList)
        // Example with three commands and the key node at 1: a ship (4) send failure at index 1
        // fails since 1 <= 1, but a receive failure at index 1 does not since 1 < 1 is false. For
        // other types with no key node, keyNode is -1, so index >= -1 holds and, with more than
        // one command, the command is resent or passed.
        val failed = when (iMsgType) {
            4, 5, 6 -> if (isSend) index <= keyNode else index < keyNode
            else -> !(index >= keyNode && cmdSendList != null && cmdSendList.size > 1)
        }
        if (!failed) {
            // Strategy 1 maps to step 2 (same sn), 2 to step 3 (new sn), and anything else to step
            // 0, which moves to the next command or gives null after the last.
            return getNextCmdInfo(when (cmd?.cmdTypeStrategy) { 1 -> 2; 2 -> 3; else -> 0 }, -1, index, cmdSendList)
        }
        val returnAsIsMap = getReturnAsIsMap(cmd) ?: mutableMapOf()
        // Ship and test ship report through handleShipResult with status 3, which sends one result
        // with iTransProgress 9 and clears the shipping flag; getDataAny supplies the record
        // carried by the failing command.
        if (iMsgType == 4 || iMsgType == 5) {
            handleShipResult(iMsgType, 3, true, getDataAny<YsShoppingInfo>(cmd), cmd?.transUniqFlag ?: "", 9, "S103", "",
                getInputMap(cmd)?.toMutableMap(), returnAsIsMap.toMutableMap(), getResultListener(cmd))
            return getNextCmdInfo(1, -1, index, cmdSendList)
        }
        // Other failed types report once to the listener stored in the command's own map, with the
        // command's transUniqFlag as the transaction id.
        getResultListener(cmd)?.onResult(getResultMap(iMsgType, cmd?.transUniqFlag ?: "", 9, if (isSend) "S103" else "S102", "",
            mutableMapOf("iResultCode" to 1), returnAsIsMap)?.toMutableMap())
        return getNextCmdInfo(0, -1, index, cmdSendList)
    }

    //region 五、辅助功能------------------------------------------------------------------------------
    /**
     * 组装结果Map
     */
    override fun getResultMap(msgType: Int, transId: String, transProgress: Int, errCode: String?, desc: String?, dataMap: Map<String, Any?>, dataMapAsIs: Map<String, Any?>): MutableMap<String, Any?>? {
        // Null errCode and desc become empty strings so every key is present; the map returned is
        // never null despite the nullable return type.
        val map = mutableMapOf<String, Any?>()
        map["iMsgType"] = msgType
        map["sTransId"] = transId
        map["iTransProgress"] = transProgress
        map["sErrCode"] = errCode ?: ""
        map["sDesc"] = desc ?: ""
        map["dataMap"] = dataMap
        map["returnAsIsMap"] = dataMapAsIs
        return map
    }

    /**
     * The cast is unchecked because T is erased, so a wrong type passes here and fails only where
     * the caller uses the value as T.
     */
    override fun <T> getDataAny(cmd: YsCommand?): T? {
        val data = cmd?.map?.get("dataAny") ?: return null
        return data as T
    }

    /**
     * Uses the runtime class as the key: a subclass instance is stored under the subclass, so
     * getAnyFromMap with the base class will not find it.
     */
    override fun <T:Any> putAnyToMap(data: T) {
        dataClassMap[data::class.java] = data
    }
    override fun <T: Any> getAnyFromMap(cls: Class<T>): T? {
        val value = dataClassMap[cls]
        return value as T?
    }

    /**
     * Only checks that the value is a Map; key and value types are cast unchecked. A missing or
     * non-map entry gives null.
     */
    override fun getInputMap(cmd: YsCommand?): Map<String, Any>? {
        val data = cmd?.map?.get("inputParamsMap") ?: return null
        if (data is Map<*, *>) {
            return data as Map<String, Any>
        }
        return null
    }
    /**
     * Same rules as getInputMap, for the returnAsIsMap entry of the command.
     */
    override fun getReturnAsIsMap(cmd: YsCommand?): Map<String, Any>? {
        val data = cmd?.map?.get("returnAsIsMap") ?: return null
        if (data is Map<*, *>) {
            return data as Map<String, Any>
        }
        return null
    }
    /**
     * The listener travels inside each command's map under inputParamsCallBack, which is how
     * onCmdFail reaches the caller without a listener parameter.
     */
    override fun getResultListener(cmd: YsCommand?): IResultListener? {
        val data = cmd?.map?.get("inputParamsCallBack") ?: return null
        if (data is IResultListener) {
            return data as IResultListener
        }
        return null
    }

    /**
     * 获取下一条命令
     */
    override fun getNextCmdInfo(stepType: Int, sn: Int, index: Int, cmdSendList: List<YsCommand>?): YsCmdResult? {
        // Same rules as ProtocolLogic.getNextCmdInfo: 2 resends the current command with the current
        // sn, 3 with a new sn, any other step moves on to the next command (null past the end).
        if (cmdSendList == null || index < 0 || index >= cmdSendList.size) {
            // A null list or an index outside it gives null, meaning no further command.
            return null
        }
        // Example with three commands: step 0 at index 1 gives index 2; step 0 at index 2 gives 3,
        // past the end, so null; step 3 at index 2 stays at 2.
        val nextIndex = if (stepType == 2 || stepType == 3) index else index + 1
        if (nextIndex >= cmdSendList.size) {
            return null
        }
        // A caller-given sn of 0 or more is used as is; otherwise step 2 reuses the current main
        // counter and every other step, step 0 included, advances it. toByte keeps the low byte of
        // the sn.
        val newSn = if (sn >= 0) sn else getSn(stepType != 2)
        return YsCmdResult(stepType, YsProto5InchCmd.getCmdData(newSn.toByte(), cmdSendList[nextIndex].cmdData))
    }

    /**
     * 获取关键节点命令
     */
    override fun getKeyNodeCmdIndex(cmdSendList: List<YsCommand>?): Int {
        //容错处理
        if( cmdSendList==null || cmdSendList.isNullOrEmpty() ){
            // A null or empty list has no key node (-1), and a single command is always its own
            // key node, flagged or not.
            return -1
        }
        if( cmdSendList.size==1 ){
            return 0
        }

        //返回第一个标记为关键节点的命令索引
        for( index1 in 0 until cmdSendList.size ){
            // Only the first flagged command counts; with none flagged in a longer list the result
            // is -1, which onCmdFail's index comparisons treat as every index being past the key
            // node.
            if( cmdSendList[index1].isKeyNodeCmd ){
                return index1
            }
        }

        return -1
    }
    //endregion

    //region 六、公开部分常用基本属性---------------------------------------------------------------------
    /**
     * 获取机柜配置
     */
    override fun getCabinetConfig(): ICabinetConfig {
        return cabinetConfig
    }

    /**
     * 获取驱动配置信息
     */
    override fun getDriverConfigInfo(): DriverConfigInfo {
        return m_driverConfigInfo
    }

    /**
     * 获取驱动信息
     */
    override fun getDriverInfo(): DriverInfo {
        return m_driverInfo
    }

    /**
     * 获取全局监听器
     */
    override fun getGlobalListener(): IListener {
        return globalListener
    }
    //endregion

    //region 七、当前类可见成员----------------------------------------------------------------------------
    /**
     * 是否在出货中   true 出货中
     */
    override fun isShipping(): Boolean {
        return m_bIsShipping
    }

    /**
     * 设置出货
     * @param isShipping true 出货中
     */
    override fun setShipping(isShipping: Boolean) {
        m_bIsShipping = isShipping
    }

    /**
     * 处理出货结果
     */
    override fun handleShipResult(
        msgType: Int,
        iShipStatus: Int, //出货状态：1：开始执行购货 2：出货完成 3： 出货失败 4: 一层货道出货完成
        canContinueToShip: Boolean,//是否可继续出货
        currentShoppingInfo: YsShoppingInfo?,//订单信息
        transId: String,
        transProgress: Int,
        errCode: String?,
        desc: String?,
        inputParamsMap: MutableMap<String, Any>?,
        returnAsMap: MutableMap<String, Any>,
        resultListener: IResultListener?
    ){
        YsLog.getInstance().i(TAG, "handleShipResult 出货结果 msgType:${msgType} iShipStatus:${iShipStatus} canContinueToShip:${canContinueToShip} transId:${transId} transProgress:${transProgress} errCode:${errCode} currentShoppingInfo:${currentShoppingInfo}")
        // Becomes the dataMap of the callback: iShipStatus always, the record when given, and the
        // updated input map for statuses 2 to 4 when one exists.
        var map = mutableMapOf<String, Any>()
        map.put("iShipStatus", iShipStatus)
        if (currentShoppingInfo != null) {
            map.put("ysShoppingInfo", currentShoppingInfo!!)
        }

        //使用本地定义状态定义，还原给上位机
        val status = when (iShipStatus) {
            // The local status becomes iTransProgress of the callback: 1 stays 1 and sets the
            // shipping flag, 2 and 3 both become 9 and clear it, and 4 or anything else becomes -1
            // and leaves the flag as it was.
            1 -> {setShipping(true); 1 }
            2 -> {setShipping(false); 9 }
            3 -> {setShipping(false); 9 }
            else -> -1
        }

        //货道完成都恢复，不受是不是整个出货完成影响
        var hasUnFinishedShipData = false
        // For 2, 3 and 4 the current record is matched by deliveryId and marked finished; any
        // other unfinished record sets hasUnFinishedShipData. Example: records A, B and C with A
        // finishing gives true; with only C left and C finishing it stays false.
        if (iShipStatus == 2 //订单完成
            || iShipStatus == 3 //订单失败
            || iShipStatus == 4 //货道完成
        ) {
            if (inputParamsMap != null) {
                val shipList = (inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                shipList.forEach {
                    if (currentShoppingInfo?.deliveryId == it.deliveryId){
                        it.hasFinished = true
                    } else if (!it.hasFinished) {
                        hasUnFinishedShipData = true //还有未完成的
                    }
                }
                // Written back as a new list, so later reads of shoppingInfoList in this method
                // see the marked records.
                inputParamsMap.put("shoppingInfoList", shipList.toList()) //更新状态
                map.put("inputParamsMap", inputParamsMap)
            }


            // Not a safe cast: for statuses 2 to 4 returnAsMap must hold an ArrayList of
            // YsShoppingInfo under shoppingInfoList, or the cast throws.
            val shipReturnAsIsList = (returnAsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>)
            shipReturnAsIsList.forEach {
                if (currentShoppingInfo?.deliveryId == it.deliveryId){
                    it.hasFinished = true
                }
            }

            returnAsMap.put("shoppingInfoList", shipReturnAsIsList)
        }

        // Exactly one callback goes out before any follow-up; with no unfinished record left, or
        // for status 1 where the check never runs, the method ends here.
        var dataMap = getResultMap(msgType, transId, status, errCode, "", map, returnAsMap)
        resultListener?.onResult(dataMap?.toMutableMap()) //回调
        if (!hasUnFinishedShipData) {
            YsLog.getInstance().i(TAG, "handleShipResult 全部出货完成 not hasUnFinishedShipData msgType:${msgType} transId:${transId}")
            return
        }

        // Further work happens only for status 4; statuses 2 and 3 with records left end after the
        // single callback.
        if (iShipStatus == 4) {//一层出货完毕，还在出货中
            if (canContinueToShip) {//如果还有未完成的货道，那么继续发一层货道
                // Reads the list again after the write-back above, so the record just finished is
                // passed over by firstOrNull.
                val shipList = if(inputParamsMap!=null){
                    (inputParamsMap["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                } else {
                    YsLog.getInstance().e(TAG, "handleShipResult 1 inputParamsMap is null")
                    return
                }

                // Ships the first unfinished record by calling ship or shipTest again with the
                // same input map, which sets the shipping flag anew; a missing iGroupId sends to
                // group 0. Other message types send nothing.
                shipList.firstOrNull { !it.hasFinished }?.let { info ->

                    YsLog.getInstance().i(TAG, "handleShipResult 继续出下一个货 hasUnFinishedShipData msgType:${msgType} info:$info")
                    when (msgType) {
                        4 -> {//订单
                            val i: Int = inputParamsMap.get("iGroupId") as? Int ?: 0
                            ship(i.toByte(), inputParamsMap, resultListener)
                        }
                        5 -> {//出货测试
                            val i: Int = inputParamsMap.get("iGroupId") as? Int ?: 0
                            shipTest(i.toByte(), inputParamsMap, resultListener)
                        }
                        else -> {}
                    }
                }
            } else {
                // 出货中途失败，后续打包出货的单全部算出货失败
                setShipping(false)
                // Works on shallow copies of both maps, so the caller's maps keep their entries;
                // the record objects inside are shared, so their hasFinished flags do change.
                if (inputParamsMap != null) {
                    val inputParamsMapCopy = inputParamsMap.toMutableMap()
                    val returnMapCopy = returnAsMap.toMutableMap()

                    val currentRecords = (inputParamsMapCopy["shoppingInfoList"] as? ArrayList<YsShoppingInfo>) ?: ArrayList()
                    val returnMapRecordList = (returnMapCopy["shoppingInfoList"] as ArrayList<YsShoppingInfo>)

                    // Sends one failure result (iShipStatus 3) per unfinished record, marking each
                    // record finished first. For example, with 3 records and only the first done,
                    // two failure callbacks follow. Each carries the finished progress value 9.
                    currentRecords.forEach {record ->
                        if (!record.hasFinished) {
                            record.hasFinished = true
                            returnMapRecordList.forEach {
                                if (record.deliveryId == it.deliveryId){
                                    it.hasFinished = true
                                }
                            }

                            inputParamsMapCopy.put("shoppingInfoList", currentRecords.toList()) // 更新状态
                            returnMapCopy.put("shoppingInfoList", returnMapRecordList.toList()) // 更新状态

                            val returnMap = mutableMapOf<String, Any>()
                            returnMap.put("iShipStatus", 3)
                            returnMap.put("ysShoppingInfo", record)
                            returnMap.put("inputParamsMap", inputParamsMapCopy)


                            val shipFailedResultMap = getResultMap(msgType, transId, 9, errCode, "", returnMap, returnMapCopy)
                            YsLog.getInstance().i(TAG, "handleShipResult hasUnFinishedShipData 出货失败 整个出货完成 msgType:${msgType} it:$record")

                            resultListener?.onResult(shipFailedResultMap?.toMutableMap())
                        }
                    }
                } else {
                    // Without an input map no failure callbacks go out for the remaining records;
                    // only the error is logged.
                    YsLog.getInstance().e(TAG, "handleShipResult 2 inputParamsMap is null")
                }
            }
        }
    }
    //endregion

}
