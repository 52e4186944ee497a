/*
 * Keeps one shared controller for an MDB cash and card payment service: it opens a Netty client,
 * polls the service, and turns each reply into balances and flags exposed as StateFlows.
 * initMdbServer starts two IO coroutines. One reconnects when no message has arrived for 5
 * seconds; the other sends the first queries and then polls parameters every 1.5 seconds. Command
 * methods such as refund, preStoreOpera and startPaymentCard send a request and may adjust
 * balances at once. The matching EventType reply then reaches onReceiveMessage, which refreshes
 * lastReceiveTime and isBusy and corrects the amounts. _canUserAmount, _freezeAmount,
 * _canConsumeAmount and _changeMoneyAmount are shared by these paths and by the timer jobs, so
 * each step that moves money between them matters.
 */
package com.ys.controller.mdb

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ys.logger.YsLog
import com.ys.seriport.IResultListener
import com.ys.seriport.SerialPortSender
import com.ys.service.config.YsDataManager
import com.ys.tools.mdb.response.CoinInformationPayload
import com.ys.tools.mdb.response.CoinRefundResultPayload
import com.ys.tools.mdb.response.CoinReturnPayload
import com.ys.tools.mdb.response.CurrentlyAllocatedPayload
import com.ys.tools.mdb.response.InstructionResultPayload
import com.ys.tools.mdb.response.LiveDataPayload
import com.ys.tools.mdb.response.ResponseMessage
import com.ys.tools.mdb.response.SerialPortPayload
import com.ys.tools.mdb.response.SetParametersPayload
import com.ys.tools.mdb.socket.EventType
import com.ys.tools.mdb.socket.Meta
import io.netty.channel.ChannelHandlerContext
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MDBController private constructor() : SerialPortSender() {
    private val gson: Gson = Gson()
    /**
     * Polling coroutine started by initMdbServer; it is cancelled and replaced on every call, so
     * only one poller runs per controller.
     */
    private var requestJob: Job? = null
    /**
     * Reconnect watchdog coroutine; like requestJob, it is cancelled and relaunched by each
     * initMdbServer call.
     */
    private var socketConnectJob: Job? = null
    /**
     * Retry loop started when a COIN_RETURN reply carries a nonzero code; it waits for isBusy to
     * clear before sending coinRefundResult.
     */
    private var refundCoinJob: Job? = null
    /**
     * Timer launched after a coin or bill is credited while swallow-coin is enabled; each new
     * credit cancels and restarts it.
     */
    private var swallowCoinJob: Job? = null
    /**
     * Timer started by refund that gives a still-frozen amount back to the usable balance after 60
     * seconds.
     */
    private var freezeJob: Job? = null

    /**
     * 60-second timer started when a bill enters temporary storage; when it fires it returns the
     * bill through preStoreOpera(0).
     */
    private var tempStoreJob: Job? = null
    /**
     * Set on every message received, including error replies; the watchdog treats a gap of 5000 ms
     * or more as a lost connection.
     */
    private var lastReceiveTime: Long = 0
    /**
     * Assigned only inside socketConnectJob, first on start and again on each reconnect.
     */
    private lateinit var client: NettyClient
    /**
     * Listener from the latest send call; each call replaces it, so only that caller gets the
     * SERIAL_PORT bytes or an errorCode failure.
     */
    private var callBackMDB: IResultListener? = null
    /**
     * Written by the watchdog and by LOGIN replies, read by the poller to decide whether to poll
     * and what _hasMDBConnect shows.
     */
    private var isConnect = false
    private var testCount = 0

    /**
     * Mirrors isConnect on each poll; any reply with meta.code 0 also sets it to true.
     */
    private var _hasMDBConnect = MutableStateFlow<Boolean>(false)
    var hasMDBConnect: StateFlow<Boolean> = _hasMDBConnect


    /**
     * 0 until a SWIPE reply arrives, then 2 when instructionResult is 0 and 1 otherwise; LIVE_DATA
     * reads card status only while it is 1.
     */
    private val _launchCardPayment = MutableStateFlow(0)
    var launchCardPayment: StateFlow<Int> = _launchCardPayment

    /**
     * Change held in the box. It is seeded from YsDataManager in initMdbServer and overwritten by
     * each COIN_INFORMATION reply. Cash sales raise it and refund results lower it.
     */
    private val _changeMoneyAmount = MutableStateFlow(BigDecimal("0.00"))
    var changeMoneyAmount: StateFlow<BigDecimal> = _changeMoneyAmount

    /**
     * Usable customer balance. Inserted money raises it. Refunds and sales lower it, and frozen
     * money returns to it when a refund finishes or times out.
     */
    private val _canUserAmount = MutableStateFlow(BigDecimal("0.00"))
    var canUserAmount: StateFlow<BigDecimal> = _canUserAmount

    /**
     * Amount taken out of the usable balance while a refund is pending; it is cleared when the
     * refund result arrives or the freeze timer returns it.
     */
    private val _freezeAmount = MutableStateFlow(BigDecimal("0.00"))
    var freezeAmount: StateFlow<BigDecimal> = _freezeAmount

    /**
     * Copied from _canUserAmount after most balance changes, so the two normally hold the same
     * value.
     */
    private val _canConsumeAmount = MutableStateFlow(BigDecimal("0.00"))
    var canConsumeAmount: StateFlow<BigDecimal> = _canConsumeAmount

    /**
     * True while the latest LIVE_DATA reports a nonzero temporary storage amount, and cleared
     * whenever escrow is released.
     */
    private val _receiveTemporaryStore = MutableStateFlow(false)
    var receiveTemporaryStore: StateFlow<Boolean> = _receiveTemporaryStore

    /**
     * Raised when a bill is refused because change is short; cleared by the next LIVE_DATA that
     * does not trigger the single-insertion rule.
     */
    private val _changeMoneyLackRefundTip = MutableStateFlow(false)
    var changeMoneyLackRefundTip: StateFlow<Boolean> = _changeMoneyLackRefundTip


    /**
     * True when the last COIN_REFUND_RESULT reply had meta.code 0.
     */
    private val _refundResult = MutableStateFlow(false)
    var refundResult: StateFlow<Boolean> = _refundResult

    /**
     * Both card flags are reset on every LIVE_DATA while _launchCardPayment is 1, so they describe
     * only the latest status message.
     */
    private val _cardPaymentSuccess = MutableStateFlow(false)
    var cardPaymentSuccess: StateFlow<Boolean> = _cardPaymentSuccess

    private val _cardPaymentFail = MutableStateFlow(false)
    var cardPaymentFail: StateFlow<Boolean> = _cardPaymentFail

    /**
     * Set to true only by a SET_PARAMETERS reply for address 2157; nothing in this class sets it
     * back to false.
     */
    private val _switchTemporary = MutableStateFlow(false)
    var switchTemporary: StateFlow<Boolean> = _switchTemporary

    /**
     * True after a reply with a nonzero errorCode, and false after any reply without an errorCode;
     * the refund retry loop waits on it.
     */
    private var isBusy = false
    /**
     * Keeps refund from sending a second coinReturn while one is pending; it is cleared by a
     * COIN_RETURN result of 0 or by any COIN_REFUND_RESULT.
     */
    private var refunding = false
    /**
     * Value of the bill now in escrow, which was already added to the usable balance. When
     * LIVE_DATA later reports the same paper amount, it is not counted a second time.
     */
    private var temporaryAmount = BigDecimal.ZERO
    /**
     * consumeAmount and refundAmount are only used by calculateCanUserAmount, which applies them
     * and then resets both to zero.
     */
    private var consumeAmount = BigDecimal.ZERO
    private var refundAmount = BigDecimal.ZERO

    /**
     * Read once when the singleton is built; the watchdog fetches a fresh context from
     * ClientHandler instead.
     */
    private val ctx: ChannelHandlerContext? = ClientHandler.getContext()
    /**
     * Rebuilt in place by calculateCoinType on each CURRENTLY_ALLOCATED reply; getCoinTypeList
     * hands out this same list object.
     */
    private var _coinTypeList: ArrayList<BigDecimal> = ArrayList()

    private var _pagerTypeList: ArrayList<BigDecimal> = ArrayList()
    /**
     * Set before refunds that LIVE_DATA starts by itself, so the later COIN_REFUND_RESULT skips
     * its balance correction; that handler always resets it.
     */
    private var isRefundPager = false


    private var curOrderNo:String = ""

    /**
     * Read from YsDataManager once at construction; cashSwitchStatus reports this cached value.
     */
    private var driverBoardPayment: MutableState<Boolean> = mutableStateOf( YsDataManager.driverBoardPayment())

    /**
     * 初始化MDB
     */
    fun initMdbServer() {
        // The watchdog sets lastReceiveTime to now before connecting, so its first check passes
        // and sets isConnect. After that it checks every 5 seconds. For example, with the last
        // message at t=0, the check at t=6 s sees 6000 ≥ 5000, closes the channel, builds a new
        // NettyClient and clears isConnect.
        run {
            socketConnectJob?.cancel()
            socketConnectJob = CoroutineScope(Dispatchers.IO).launch {
                //连接
                lastReceiveTime = System.currentTimeMillis()
                client = NettyClient(YsDataManager.mdbServiceIp, YsDataManager.mdbServicePort.toInt())
                client.connect()
                while (isActive) {
                    if (System.currentTimeMillis() - lastReceiveTime < 5000) {
                        isConnect = true
                    } else {
                        YsLog.getInstance().e(TAG, "login = 重连")
                        // The context is read from ClientHandler at this moment, so this closes
                        // the channel that is currently open.
                        ClientHandler.getContext()?.channel()?.close()
                        client = NettyClient(YsDataManager.mdbServiceIp, YsDataManager.mdbServicePort.toInt())
                        client.connect()
                        isConnect = false
                    }
                    YsLog.getInstance().e(TAG, "isConnect = $isConnect")
                    YsLog.getInstance().e(TAG, "lastReceiveTime = $lastReceiveTime")
                    delay(5 * 1000)
                }
            }
        }

        run {
            requestJob?.cancel()
            // After 2 seconds, isConnect is checked once to send the coin-information and
            // device-configuration queries. Only this check sends them, so if it is false at that
            // moment this job does not send them later.
            requestJob = CoroutineScope(Dispatchers.IO).launch {
                delay(2000)
                if (isConnect) {
                    initQuery()
                    currentlyAllocated()
                    YsLog.getInstance().e(TAG, "lastReceiveTime = " + "已发送")
                }
                YsLog.getInstance().e(TAG, "lastReceiveTime = " + "未发送")
                // Every 1.5 seconds the connection state is published, and parameters are
                // requested if MDB payment is enabled. The replies keep lastReceiveTime fresh for
                // the watchdog.
                while (isActive) {
                    if (isConnect) {
                        _hasMDBConnect.value = true
                        if (YsDataManager.getMDBPayEnabled()) {
                            requestParameters()
                        }
                    } else {
                        _hasMDBConnect.value = false
                    }
                    YsLog.getInstance().e(TAG, "isConnect = $isConnect")
                    delay(1500)
                }
            }
        }
        // Runs right away, before either coroutine gets a reply, so the UI shows the stored change
        // value until COIN_INFORMATION replaces it.
        _changeMoneyAmount.value = BigDecimal(YsDataManager.getChangeMoneyValue())
    }

    fun setCurOrderNo(orderNo: String){
        YsLog.getInstance().e("aaa","设置出货订单号：" + orderNo)
        this.curOrderNo = orderNo
    }

    fun getCurOrderNo(): String {
        YsLog.getInstance().e("aaa","返回出货订单号：" + curOrderNo)
        return this.curOrderNo
    }

    /**
     * Returns the live list, so callers see it cleared and refilled when a later
     * CURRENTLY_ALLOCATED reply arrives.
     */
    fun getCoinTypeList(): List<BigDecimal> {
        return _coinTypeList
    }

    fun getPagerTypeList(): List<BigDecimal> {
        return _pagerTypeList
    }

    fun reLogin() {
        onLogin()
    }

    /**
     * 操作暂存
     */
    fun preStoreOpera(opera: Int) {
        // The stored-bill command is sent, the 60-second timer stops and the escrow flag clears.
        // Only opera 0 takes the escrow back out of the balance: usable 15.00 with temporaryAmount
        // 10.00 becomes 5.00. Any other opera keeps temporaryAmount, so the matching paper amount
        // in a later LIVE_DATA is not added again.
        temporarilyStore(opera)
        stopTemporaryStoreJob()
        _receiveTemporaryStore.value = false
        if (opera == 0) {
            _canUserAmount.value = _canUserAmount.value.subtract(temporaryAmount)
            _canConsumeAmount.value = _canUserAmount.value
            temporaryAmount = BigDecimal.ZERO
        }
    }

    /**
     * 暂存使能
     */
    fun setPreStoreEnable(enable: Int) {
        // Writes one value to parameter address 2157; the SET_PARAMETERS reply for that address
        // sets _switchTemporary.
        val data: MutableList<Int> = ArrayList<Int>()
        data.add(enable)
        setParameters(2157, 1, data)
    }

    /**
     * 一键退币
     */
    fun setCoinRefundEnable(enable: Int) {
        // Same single-value parameter write as setPreStoreEnable, aimed at address 2153.
        setParameters(2153, 1, arrayListOf(enable))
    }

    /**
     * 单次找零数量设置
     */
    fun setChangeCount(count: Int) {
        // Single-value parameter write to address 2159, carrying the count as given.
        setParameters(2159, 1, arrayListOf(count))
    }

    /**
     * 退款
     *
     * @param orderNo      订单号
     * @param amount       金额
     */
    private fun refundMoney(orderNo: String, amount: BigDecimal) {
        YsLog.getInstance().e(TAG, "退款" + "  amount: " + amount + "     orderNo: " + orderNo)
        // Goes through refund, so the amount is frozen and taken from the usable balance before
        // the device confirms.
        refund(orderNo, amount)
    }

    /**
     * 出货失败自动退款
     */
    fun shipFailAutoRefund(orderNo: String, isCarSettlement: Boolean, amount: BigDecimal) {
        YsLog.getInstance().e(TAG, "出货失败自动退款" + "  amount: " + amount + "     orderNo: " + orderNo)
        //是车内结算时扣除应消费金额
        if (isCarSettlement) {
            val refundAmount = _canUserAmount.value.subtract(amount)
            refund(orderNo, refundAmount)
        } else {    //其他场景退款可用余额
            refundCanUserAmount(orderNo)
        }
    }

    /**
     * 退款可用余额
     *
     * @param orderNo
     */
    fun refundCanUserAmount(orderNo: String) {
        YsLog.getInstance()
            .e(TAG, "退款可用余额" + "  orderNo: " + orderNo + "  可用余额：" + _canUserAmount.value.toString())
        // Refunds the whole current usable balance, which leaves usable at zero and the same
        // amount frozen.
        refund(orderNo, _canUserAmount.value)
    }

    /**
     * 退款
     *
     * @param orderNo      订单号
     * @param amount       退款金额
     */
    private fun refund(orderNo: String, amount: BigDecimal) {
        //冻结待退金额
        _freezeAmount.value = amount
        // Both balances drop by the amount. For example, usable 10.00 and a refund of 6.50 leave
        // 3.50 in each and 6.50 frozen. Nothing here checks the amount against the balance, so a
        // larger amount makes both negative.
        _canConsumeAmount.value = _canUserAmount.value.subtract(amount)
        _canUserAmount.value = _canUserAmount.value.subtract(amount)
        // A refund that arrives while refunding is set still changes the balances and the freeze,
        // but sends no new coinReturn.
        if (refunding == false) {
            refunding = true
            coinReturn(orderNo, amount)
        }
        freezeJob?.cancel()
        // After 60 seconds, any amount still frozen goes back into usable. A COIN_RETURN result of
        // 0, or a refund result without isRefundPager, normally clears the freeze first, in which
        // case nothing is added. freezeJob?.cancel() and the isActive check then end the loop.
        freezeJob = CoroutineScope(Dispatchers.IO).launch {
            if (isActive == false) {
                return@launch
            }
            delay(60 * 1000)

            while (true) {
                if (_freezeAmount.value > BigDecimal.ZERO) {
                    _canUserAmount.value = _canUserAmount.value.add(_freezeAmount.value)
                    _freezeAmount.value = BigDecimal.ZERO
                }
                freezeJob?.cancel()
                if (isActive == false) {
                    return@launch
                }
                delay(60 * 1000)
            }
        }
    }

    /**
     * 手动清空钱箱
     */
    fun clickClearChangeMoney() {
        // The local change amount is zeroed at once; the CLEAR reply only logs and does not change
        // it.
        clearCashBox()
        _changeMoneyAmount.value = BigDecimal("0.00")
    }

    /**
     * 清除余额
     */
    internal fun clearCanUserMoney() {
        // Zeros usable, consumable, frozen and the consume accumulator; temporaryAmount and
        // refundAmount are left as they are.
        _canUserAmount.value = BigDecimal("0.00")
        consumeAmount = BigDecimal.ZERO //消费
        _freezeAmount.value = BigDecimal("0.00") //冻结
        _canConsumeAmount.value = BigDecimal("0.00")        //可消费
    }

    /**
     * 现金出货结果
     *
     * @param slotNo
     * @param amount
     * @param result
     */
    fun cashShipmentResult(slotNo: Int, amount: String, result: Int) {
        YsLog.getInstance()
            .e(TAG, "现金出货结果上报 result = $result  amount = $amount")
        // On success the sale amount moves from usable to change. Usable 5.00 with amount "2.50"
        // leaves 2.50, and change rises by 2.50. A string that is not a number makes BigDecimal
        // throw before anything is reported.
        if (result == 1) {
            _canUserAmount.value = _canUserAmount.value.subtract(BigDecimal(amount))

            _canConsumeAmount.value = _canUserAmount.value
            _changeMoneyAmount.value = _changeMoneyAmount.value.add(BigDecimal(amount))

            cashShipmentSuccessful(slotNo, amount)
        } else {
            cashShipmentFailed(slotNo, amount)
        }
        // Runs for success and failure alike; the COIN_INFORMATION reply then overwrites
        // _changeMoneyAmount with the device's own figure.
        initQuery()
    }

    /**
     * 重启硬币机
     */
    fun rebootPagerMachine() {
        reboot()
    }

    /**
     * 查询钱币信息
     */
    fun initQuery() {
        // The COIN_INFORMATION reply updates the change amount and the box records in
        // MDBRecordManager.
        coinInformation()
    }

    /**
     * 站内结算，卡出货.
     *
     * @param slotNo   货道编号
     * @param amount   金额LongString
     * @param time     持续时间
     * @param quantity 数量Byte
     * @param type     电机控制板类型Byte
     */
    fun startPaymentCard(slotNo: Int, amount: String, time: Int, quantity: Int, type: Int) {
        // The SWIPE reply sets _launchCardPayment, which enables the card-status handling in
        // LIVE_DATA.
        swipe(slotNo, amount, time, quantity, type)
    }

    /**
     * 取消刷卡
     */
    fun cancelPaymentCard() {
        cancelCard()
    }

    /**
     * 发送串口数据
     */
    override fun send(byteArray: String, callBack: IResultListener) {
        YsLog.getInstance().e(TAG, "串口数据发送: $byteArray")
        // The callback is stored after the data is sent, replacing any earlier one; it is answered
        // by a SERIAL_PORT reply or by an errorCode reply.
        sendDate(byteArray)
        callBackMDB = callBack
    }

    /**
     * 驱控板开关状态
     */
    override fun cashSwitchStatus(): Boolean {
        return driverBoardPayment.value
    }

    /**
     * 主控出货结果
     *
     * @param slotNo   货道编号
     * @param amount   金额（元）
     * @param quantity 出货数量
     * @param type     电机控制板类型
     * @param result   出货结果
     */
    fun cardShipmentResult(slotNo: Int, amount: String, quantity: Int, type: Int, result: Int) {
        // Only reports the outcome to the device; unlike cashShipmentResult it changes no local
        // balance before querying coin information.
        if (result == 1) {
            cardShipmentSuccessful(slotNo, amount, quantity, type)
        } else {
            cardShipmentFailed(slotNo, amount, quantity, type)
        }
        initQuery()
    }

    /**
     * 接收MDB处理消息
     *
     * @param message
     */
    fun onReceiveMessage(message: ResponseMessage) {
        val eventTypeStr: EventType = message.eventType
        val payload: JsonObject = message.payload
        val meta: Meta = message.meta

        // Only sets the flag; the poller is what sets it back to false when isConnect drops.
        if (meta.code == 0) {
            _hasMDBConnect.value = true
        }

        YsLog.getInstance()
            .e(TAG, "id=" + Thread.currentThread().id + "  receiveMessage = " + payload)
        // Every reply counts as a sign of life, including errors and event types that do nothing
        // else.
        lastReceiveTime = System.currentTimeMillis()
        // A payload with errorCode skips all event handling. A nonzero code marks the device busy,
        // and the callback gets onFailure with the code, even when that code is 0.
        if (payload.has("errorCode")) {
            if (payload["errorCode"].getAsInt() != 0) {
                isBusy = true
            }
            if (callBackMDB != null) {
                callBackMDB!!.onFailure(payload["errorCode"].getAsInt(), "设备忙")
            }
        } else {
            isBusy = false
            when (eventTypeStr) {
                EventType.LIVE_DATA -> {
                    // Each of the three amounts in this payload is read as zero when its string is
                    // empty.
                    val liveDataPayload: LiveDataPayload = gson.fromJson(payload, LiveDataPayload::class.java)
                    var paperAmount = BigDecimal("0.00") //纸币
                    if (!TextUtils.isEmpty(liveDataPayload.currencyAmount)) {
                        paperAmount = BigDecimal(liveDataPayload.currencyAmount)
                    }
                    //硬币面额
                    var coinAmount = BigDecimal("0.00") //硬币
                    if (!TextUtils.isEmpty(liveDataPayload.coinAmount)) {
                        coinAmount = BigDecimal(liveDataPayload.coinAmount)
                    }
                    //暂存面额
                    var tempAmount = BigDecimal("0.00") //暂存
                    if (!TextUtils.isEmpty(liveDataPayload.temporaryStorageAmount)) {
                        tempAmount = BigDecimal(liveDataPayload.temporaryStorageAmount)
                    }

                    //一投即停开启，且可用余额不小于设置金额，退币并且停币
                    if (YsDataManager.getSingleCoinInsertion() && _canUserAmount.value.compareTo(
                            BigDecimal(
                                YsDataManager.getSingleCoinInsertionValue()
                            )
                        ) >= 0
                    ) {
                        // Single-insertion rule: once usable reaches the configured value, escrow
                        // is released and newly inserted coins and bills are returned without
                        // being credited. isRefundPager keeps the refund result from touching
                        // balances. With a threshold of 5.00, usable 5.00 and a 1.00 coin
                        // arriving, the coin is returned and usable stays 5.00.
                        if (tempAmount.compareTo(BigDecimal.ZERO) > 0) {  //退暂存
                            preStoreOpera(0)
                        }
                        isRefundPager = true
                        if (coinAmount.compareTo(BigDecimal.ZERO) > 0) {    //退掉硬币
                            // The order number for these returns is the current epoch time in
                            // seconds, as a string.
                            coinReturn(System.currentTimeMillis().div(1000).toString(), coinAmount)
                        }
                        if (paperAmount.compareTo(BigDecimal.ZERO) > 0) {    //退掉纸币
                            coinReturn(System.currentTimeMillis().div(1000).toString(), paperAmount)
                        }
                        return
                    } else {
                        _changeMoneyLackRefundTip.value = false
                    }

                    if (YsDataManager.getChangeMoneyLackRefuse() && _changeMoneyAmount.value.compareTo(
                            BigDecimal(YsDataManager.getChangeMoneyLackRefuseValue())
                        ) < 0
                    ) {
                        // When the change in the box is below the configured value, an inserted
                        // bill is refunded instead of credited. With change 3.00, a threshold of
                        // 5.00 and a 10.00 bill, the bill goes back and the tip flag is set.
                        // Through refund, 10.00 is still frozen and taken off usable, and a coin
                        // in the same message is not credited because of the return.
                        if (paperAmount.compareTo(BigDecimal.ZERO) > 0) {
                            isRefundPager = true
                            refundMoney(
                                System.currentTimeMillis().div(1000).toString(),
                                paperAmount
                            )
                            _changeMoneyLackRefundTip.value = true
                            return
                        }
                    }

                    // Coins are credited at once and logged as record type 2; any escrow value is
                    // forgotten.
                    if (coinAmount.compareTo(BigDecimal.ZERO) > 0) {    //变更可用余额
                        YsLog.getInstance().e(TAG, "收到硬币：$coinAmount")
                        _canUserAmount.value = _canUserAmount.value.add(coinAmount)
                        temporaryAmount = BigDecimal.ZERO
                        MDBRecordManager.getInstance().insertPutCoinRecord(2, coinAmount)
                    }

                    if (paperAmount.compareTo(BigDecimal.ZERO) > 0) {    //变更可用余额
                        // Compared with equals, so the scale must match: 10.00 and 10.0 count as
                        // different, and the bill would then be credited again.
                        if (temporaryAmount == paperAmount) {
                            YsLog.getInstance().e(TAG, "纸币暂存收入：$paperAmount")
                            temporaryAmount = BigDecimal.ZERO
                        } else {
                            temporaryAmount = BigDecimal.ZERO
                            YsLog.getInstance().e(TAG, "收到纸币：$paperAmount")
                            _canUserAmount.value = _canUserAmount.value.add(paperAmount)
                            MDBRecordManager.getInstance().insertPutCoinRecord(1, paperAmount)
                        }
                    }

                    if (tempAmount.compareTo(BigDecimal.ZERO) > 0) {  //暂存
                        // Escrow is credited only when none is held, so repeated LIVE_DATA reports
                        // of the same stored bill add it once. The 60-second timer later returns
                        // it through preStoreOpera(0) unless an operation stops it first.
                        if (temporaryAmount == BigDecimal.ZERO) {
                            YsLog.getInstance().e(TAG, "收到暂存：$tempAmount")
                            temporaryAmount = tempAmount
                            _canUserAmount.value = _canUserAmount.value.add(tempAmount) //变更可用余额
                            MDBRecordManager.getInstance().insertPutCoinRecord(1, tempAmount)
                            tempStoreJob?.cancel()
                            tempStoreJob = CoroutineScope(Dispatchers.IO).launch {
                                delay(60L * 1000)
                                preStoreOpera(0)
                                _receiveTemporaryStore.value = false
                            }
                        }
                    }

                    if (tempAmount.compareTo(BigDecimal.ZERO) > 0) {
                        _receiveTemporaryStore.value = true
                    } else {
                        _receiveTemporaryStore.value = false
                    }

                    //可消费
                    _canConsumeAmount.value = _canUserAmount.value
                    YsLog.getInstance()
                        .e(
                            TAG,
                            "可消费：" + _canConsumeAmount.value + "   可用：" + _canUserAmount.value + "   冻结：" + _freezeAmount.value
                        )
                    // The swallow timer restarts on any positive coin or paper amount, including a
                    // bill that matched escrow, so it counts from the latest insertion.
                    if ((paperAmount.compareTo(BigDecimal.ZERO) > 0 || coinAmount.compareTo(BigDecimal.ZERO) > 0) && YsDataManager.getSwallowCoin()) {
                        val swallowCoinTime: Int = YsDataManager.getSwallowCoinTime()
                        swallowCoinJob?.cancel()
                        swallowCoinJob = CoroutineScope(Dispatchers.IO).launch(
                            block = MDBControllerClearCanUserMoneyTimer(swallowCoinTime, this)
                        )
                    }

                    // If cardStatus is 3 while cardPaymentResult is nonzero, both the fail and
                    // success flags end up true. Statuses 3 and 4 return early, and nothing after
                    // this block depends on that.
                    if (_launchCardPayment.value == 1) {
                        _cardPaymentSuccess.value = false
                        _cardPaymentFail.value = false

                        if (liveDataPayload.cardPaymentResult != 0) {
                            _cardPaymentFail.value = true
                        }

                        if (liveDataPayload.cardStatus == 3) { //刷卡成功
                            _cardPaymentSuccess.value = true
                            return
                        }

                        if (liveDataPayload.cardStatus == 4) { //刷卡失败
                            _cardPaymentFail.value = true
                            return
                        }
                    }
                }
                EventType.LOGIN -> {
                    // LOGIN sets isConnect directly; the watchdog can still clear it if no message
                    // arrives for 5 seconds.
                    isConnect = true
                }
                EventType.COIN_RETURN -> {
                    // A result of 0 ends the refund here. Otherwise a nonzero code starts the
                    // result retry below, and a null or zero code changes nothing.
                    val coinReturnPayload: CoinReturnPayload = gson.fromJson(payload, CoinReturnPayload::class.java)
                    // A result of 0 adds the frozen amount back to the usable balance and ends the
                    // refunding state. _freezeAmount is then cleared.
                    if (coinReturnPayload.coinRefundResult == 0) {
                        //重置可用余额，可消费余额
                        _canUserAmount.value = _canUserAmount.value.add(_freezeAmount.value)
                        _freezeAmount.value = BigDecimal("0.00")
                        _canConsumeAmount.value = _canUserAmount.value
                        refunding = false
                        return
                    }
                    if (coinReturnPayload.code != null && coinReturnPayload.code != 0) {
                        refundCoinJob?.cancel()
                        // Waits 4 seconds, then checks isBusy every second. Once the device is not
                        // busy, it sends coinRefundResult with the code and cancels itself, so the
                        // isActive check ends the loop.
                        refundCoinJob = CoroutineScope(Dispatchers.IO).launch {
                            delay(3000)
                            if (isActive == false) {
                                return@launch
                            }
                            delay(1000)
                            while (true) {
                                if (!isBusy) {
                                    coinRefundResult(coinReturnPayload.code.toString())

                                    refundCoinJob?.cancel()
                                    refundCoinJob = null
                                }
                                if (isActive == false) {
                                    return@launch
                                }
                                delay(1000)
                            }
                        }
                    }
                }
                EventType.COIN_REFUND_RESULT -> {
                    // _refundResult follows meta.code even when the refund amounts are empty. Coin
                    // refunds are recorded as type 2 and note refunds as type 1, and refundAmount
                    // is their sum.
                    val coinRefundResultPayload =
                        gson.fromJson(payload, CoinRefundResultPayload::class.java)
                    if (coinRefundResultPayload != null) {
                        _refundResult.value = meta.code == 0
                        var currentAmount = BigDecimal.ZERO
                        var remainingAmount = BigDecimal.ZERO
                        var refundAmount = BigDecimal.ZERO

                        if (!TextUtils.isEmpty(coinRefundResultPayload.changeAmount)) {
                            currentAmount = BigDecimal(coinRefundResultPayload.changeAmount)
                        }

                        if (!TextUtils.isEmpty(coinRefundResultPayload.remainingAmount)) {
                            remainingAmount = BigDecimal(coinRefundResultPayload.remainingAmount)
                        }

                        if (!TextUtils.isEmpty(coinRefundResultPayload.actualCoinRefund)) {
                            refundAmount = refundAmount.add(BigDecimal(coinRefundResultPayload.actualCoinRefund))

                            if (refundAmount.compareTo(BigDecimal.ZERO) > 0) {
                                MDBRecordManager.getInstance().insertRefundRecord(
                                    2,
                                    currentAmount,
                                    remainingAmount,
                                    BigDecimal(coinRefundResultPayload.actualCoinRefund)
                                )
                            }
                        }
                        if (!TextUtils.isEmpty(coinRefundResultPayload.actualNoteRefund)) {
                            refundAmount = refundAmount.add(BigDecimal(coinRefundResultPayload.actualNoteRefund))

                            if (refundAmount.compareTo(BigDecimal.ZERO) > 0) {
                                MDBRecordManager.getInstance().insertRefundRecord(
                                    1,
                                    currentAmount,
                                    remainingAmount,
                                    BigDecimal(coinRefundResultPayload.actualNoteRefund)
                                )
                            }
                        }
                        // For refunds that balances started, usable changes by changeAmount minus
                        // the amount paid out, and change drops by the payout. With changeAmount
                        // 6.50 and 5.00 in coins, usable rises by 1.50 and change falls by 5.00.
                        // The freeze is cleared.
                        if (!isRefundPager) {
                            YsLog.getInstance().e(TAG, "退款金额：$refundAmount")
                            _canUserAmount.value = _canUserAmount.value.add(currentAmount.subtract(refundAmount))
                            _changeMoneyAmount.value = _changeMoneyAmount.value.subtract(refundAmount)

                            _freezeAmount.value = BigDecimal("0.00")
                            _canConsumeAmount.value = _canUserAmount.value
                            YsLog.getInstance()
                                .e(
                                    TAG,
                                    "可用金额：" + _canUserAmount.value.toString()
                                )
                            isRefundPager = false
                        }
                        // Reset on both branches, and the box is queried again so the change
                        // amount matches the device.
                        isRefundPager = false
                        initQuery()
                    }
                    // Cleared even when the payload cannot be parsed, so a later refund can send
                    // coinReturn again.
                    refunding = false
                }
                // These events change no state here, though receiving them still resets isBusy and
                // refreshes lastReceiveTime.
                EventType.TEMPORARILY_STORE -> {
                }
                EventType.CARD_SHIPMENT_SUCCESSFUL -> {
                }
                EventType.CARD_SHIPMENT_FAILED -> {
                }
                EventType.CASH_SHIPMENT_SUCCESSFUL -> {
                }
                EventType.CASH_SHIPMENT_FAILED -> {
                }
                EventType.SET_AGE -> {
                }
                EventType.CANCEL_AGE -> {
                }
                EventType.QUERY_PARAMETERS -> {
                }
                EventType.REBOOT -> {
                }
                EventType.SWIPE -> {
                    // Any instructionResult other than 0 sets 1, the value that makes LIVE_DATA
                    // watch the card status.
                    val instructionResultPayload: InstructionResultPayload = gson.fromJson(payload, InstructionResultPayload::class.java)
                    if (instructionResultPayload.instructionResult == 0) {
                        _launchCardPayment.value = 2
                    } else {
                        _launchCardPayment.value = 1
                    }
                }
                EventType.CANCEL_CARD -> {
                    val instructionResultPayload: InstructionResultPayload = gson.fromJson(payload, InstructionResultPayload::class.java)
                    if (instructionResultPayload.instructionResult == 1) {
                        if (_launchCardPayment.value == 1) {
                        }
                    }
                }
                EventType.CLEAR -> {
                    // Only logs; the change amount was already zeroed by clickClearChangeMoney.
                    val instructionResultPayload: InstructionResultPayload = gson.fromJson(payload, InstructionResultPayload::class.java)
                    if (instructionResultPayload.instructionResult == 1) { //清空
                        YsLog.getInstance().e(TAG, "清空找零区成功")
                    }
                }
                EventType.SET_PARAMETERS -> {
                    // Only an acknowledgment for address 2157 raises _switchTemporary; writes to
                    // other addresses are ignored.
                    val setParametersPayload: SetParametersPayload = gson.fromJson(payload, SetParametersPayload::class.java)
                    if (setParametersPayload.address == 2157) {
                        _switchTemporary.value = true
                        YsLog.getInstance().e(TAG, "钱币暂存切换成功")
                    }
                }
                EventType.COIN_INFORMATION -> {
                    // The change amount is replaced with the reported currencyAmount, replacing
                    // local changes made since the last query. Coin and note totals plus the coin
                    // level list go to MDBRecordManager.
                    val coinInformationPayload: CoinInformationPayload? = gson.fromJson(payload, CoinInformationPayload::class.java)
                    if (coinInformationPayload != null) {
                        val coinAmount: String = coinInformationPayload.coinAmount
                        val currencyAmount: String = coinInformationPayload.currencyAmount
                        val coinLevelList = coinInformationPayload.coinList
                        _changeMoneyAmount.value = BigDecimal(currencyAmount)
                        MDBRecordManager.getInstance().setCoinAmount(coinAmount)
                        MDBRecordManager.getInstance().setPagerAmount(currencyAmount)
                        MDBRecordManager.getInstance()
                            .insertAmountBox(coinAmount, currencyAmount, coinLevelList)
                    }
                }
                EventType.CURRENTLY_ALLOCATED -> {
                    // Device configuration: the two switches are stored in YsDataManager and both
                    // denomination lists are rebuilt. The model and serial number of each module
                    // are saved.
                    val currentlyAllocatedPayload: CurrentlyAllocatedPayload? = gson.fromJson(payload, CurrentlyAllocatedPayload::class.java)
                    if (currentlyAllocatedPayload != null) {
                        //纸币是否储存
                        YsDataManager.setPagerMoneyTempSave(currentlyAllocatedPayload.paperStagingSwitch == 1)
                        //是否开启硬币找零
                        YsDataManager.setOpenChangeMoney(currentlyAllocatedPayload.coinSwitch == 1)
                        _coinTypeList = calculateCoinType(
                            currentlyAllocatedPayload.coinScale,
                            currentlyAllocatedPayload.coinDecimalPoint,
                            currentlyAllocatedPayload.coinScaleList
                        )
                        YsLog.getInstance().e(
                            TAG, "支持的硬币种类:coinTypeList = $_coinTypeList"
                        )
                        _pagerTypeList = calculatePagerType(
                            currentlyAllocatedPayload.paperMoneyScale,
                            currentlyAllocatedPayload.paperMoneyDecimalPoint,
                            currentlyAllocatedPayload.paperMoneyScaleList
                        )
                        YsLog.getInstance().e(
                            TAG, "支持的纸币种类:pagerTypeList = $_pagerTypeList"
                        )
                        YsDataManager.setCoinVersion(currentlyAllocatedPayload.coinModel)
                        YsDataManager.setCoinSN(currentlyAllocatedPayload.coinSN)
                        YsDataManager.setPaperMoneyVersion(currentlyAllocatedPayload.paperMoneyModel)
                        YsDataManager.setPaperMoneySN(currentlyAllocatedPayload.paperMoneySN)
                        YsDataManager.setAgeVerifyVersion(currentlyAllocatedPayload.ageVerificationModel)
                        YsDataManager.setAgeVerifySN(currentlyAllocatedPayload.ageVerificationSN)
                    }
                }
                EventType.SERIAL_PORT -> {
                    // Hands the raw byteArray to whichever listener the most recent send call
                    // stored.
                    val serialPortPayload: SerialPortPayload? = gson.fromJson(payload, SerialPortPayload::class.java)
                    if (serialPortPayload != null) {
                        YsLog.getInstance().e(TAG, "serialPortPayload = ${serialPortPayload.byteArray}")
                        if (callBackMDB != null) {
                            callBackMDB!!.onSuccess(serialPortPayload.byteArray)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "MDBController"
        /**
         * The single instance is built when SingletonHolder is initialized on first use of the
         * companion; the private constructor blocks any other instance.
         */
        private val instance: MDBController = SingletonHolder.holder
        fun getInstance(): MDBController {
            return instance
        }
    }

    private object SingletonHolder {
        val holder = MDBController()
    }

    /**
     * Calculate the applicable currency type
     *
     * @param coinScale        The base value of the coin
     * @param coinDecimalPoint The number of coin decimal places
     * @param coinScaleList    List of applicable currency coins
     */
    private fun calculateCoinType(
        coinScale: Int,
        coinDecimalPoint: Int,
        coinScaleList: List<Int>
    ): ArrayList<BigDecimal> {
        var decimalPoint = coinDecimalPoint
        if (coinDecimalPoint == 0) {
            YsLog.getInstance().e(TAG, "非法的硬币小数点位数: $coinDecimalPoint")
            decimalPoint = 1
        }
        // Clears and refills the same list object that _coinTypeList and getCoinTypeList already
        // share.
        _coinTypeList.clear()
        for (coinValue in coinScaleList) {
            val coinAmount = coinValue
            // Only a negative place count takes the else branch; 0 stays here and gives value
            // times scale unchanged, so 5 * 1 becomes 5.
            if (coinDecimalPoint >= 0) {
                // The amount is value * scale moved left by the decimal places. For example,
                // 2 * 5 with 2 places = 0.10. Each result is appended to _coinTypeList.
                val amount: BigDecimal = BigDecimal(coinAmount * coinScale).movePointLeft(coinDecimalPoint)
                _coinTypeList.add(amount)
            } else {
                // A negative place count adds 0 for each entry, so the result always has as many
                // entries as coinScaleList.
                _coinTypeList.add(BigDecimal(0))
            }
        }
        return _coinTypeList
    }

    /**
     * Calculate the applicable currency type
     *
     * @param coinScale        The base value of the paper money
     * @param coinDecimalPoint The number of paper money decimal places
     * @param coinScaleList    List of applicable currency coins
     */
    private fun calculatePagerType(
        coinScale: Int,
        coinDecimalPoint: Int,
        coinScaleList: List<Int>
    ): ArrayList<BigDecimal> {
        var decimalPoint = coinDecimalPoint
        if (coinDecimalPoint == 0) {
            YsLog.getInstance().e(TAG, "非法的硬币小数点位数: $coinDecimalPoint")
            decimalPoint = 1
        }
        // Clears and refills the list shared with getPagerTypeList, so earlier callers see the new
        // values.
        _pagerTypeList.clear()
        for (coinValue in coinScaleList) {
            val coinAmount = coinValue
            if (coinDecimalPoint >= 0) {
                // This uses the same formula as the coin list, appending to _pagerTypeList. For
                // example, 10 * 100 with 2 places = 10.00.
                val amount: BigDecimal = BigDecimal(coinAmount * coinScale).movePointLeft(coinDecimalPoint)
                _pagerTypeList.add(amount)
            } else {
                // As with coins, a negative place count fills every position with 0 instead of
                // dropping entries.
                _pagerTypeList.add(BigDecimal(0))
            }
        }
        return _pagerTypeList
    }

    /**
     * 计算可用余额
     */
    private fun calculateCanUserAmount() {
        // Usable loses the consume and refund amounts, and change gains consume and loses refund;
        // each is clamped at zero. Usable 10, consume 3 and refund 2 give 5, and change 20 becomes
        // 21. Both amounts are then reset, so each is applied once.
        _canUserAmount.value = _canUserAmount.value.subtract(consumeAmount).subtract(refundAmount)
        if (_canUserAmount.value.compareTo(BigDecimal.ZERO) < 0) {
            _canUserAmount.value = BigDecimal.ZERO
        }
        var curChangeMoney = _changeMoneyAmount.value.add(consumeAmount).subtract(refundAmount)
        if (curChangeMoney.compareTo(BigDecimal.ZERO) < 0) {
            curChangeMoney = BigDecimal.ZERO
        }
        _changeMoneyAmount.value = curChangeMoney
        YsLog.getInstance()
            .e(
                TAG,
                "可找零" + _changeMoneyAmount.value + "  可用：" + _canUserAmount.value + "  消费：" + consumeAmount + "   退款：" + refundAmount
            )

        consumeAmount = BigDecimal.ZERO
        refundAmount = BigDecimal.ZERO
    }

    /**
     * 停止暂存任务
     */
    private fun stopTemporaryStoreJob() {
        // Cancels only the timer; escrow amounts and flags are left to the caller.
        tempStoreJob?.cancel()
    }

    /**
     * 停止吞币任务
     */
    fun stopSwallowCoinJob() {
        // Public so callers can stop the swallow countdown; a later credited insertion starts a
        // new one.
        swallowCoinJob?.cancel()
    }
}
