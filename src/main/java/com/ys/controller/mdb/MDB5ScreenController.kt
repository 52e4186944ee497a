/*
 * Acts as a single shared facade over the cash and card payment layer. Amounts, flags and device
 * states are read from and written to the ICashCardInfo obtained from the component controller.
 * Parameter queries, parameter writes and machine actions are handed to job classes launched on
 * one supervisor scope. Most accessors resolve the driver lazily through getCashCardInfo, so they
 * fall back to zero, false or null until one exists. initDriver copies card-info amounts into
 * StateFlows that screens observe and starts the change-amount collector once, and cleanup cancels
 * the scope's children and drops the driver so the next initDriver starts over. Balance changes
 * pass through setPayBalance, and a compare-and-set lock lets only one refund run at a time.
 */
package com.ys.controller.mdb

import com.ys.controller.ComponentControllerBase
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.ICashCardInfo
import com.ys.service.config.YsDataManager
import com.ys.tools.bean.DenominationBean
import com.ys.tools.bean.MoneyBean
import com.ys.tools.utils.CoinsManagement
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * MDB5ScreenController 负责MDB屏幕显示相关的操作处理
 */
object MDB5ScreenController {
    private const val TAG = "MDB5ScreenController"
    /**
     * Resolved lazily from YsManager by initDriver and getCashCardInfo; cleanup sets it back to
     * null so the next access fetches the controller again.
     */
    internal var driver: ComponentControllerBase? = null
    /**
     * Set only after the change-amount collector has been launched with non-null card info, so
     * initDriver keeps retrying until card info exists; cleanup clears it when it cancels the
     * collector.
     */
    private var isFlowCollectorInitialized = false
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope, which lets
     * cleanup cancel only the children and reuse the scope afterwards.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Handle of the current swallow-coin timer; startSwallowCoinJob cancels it before replacing
     * it, so only the latest timer is tracked.
     */
    private var swallowCoinJob: Job? = null
    /**
     * Handle of the job started by setTemporaryBs; each call cancels the previous job before
     * storing a new one.
     */
    private var tempStoreJob: Job? = null
    /**
     * Fetched lazily by getQueryMdbParamsList; cleanup does not reset it.
     */
    internal var ysDriver:YsDriver?=null

    /**
     * Change Money Amount
     * 可找零金额
     */
    internal val _changeMoneyAmount = MutableStateFlow(BigDecimal("0.00"))
    /**
     * Read-only view for observers; setGiveBalance writes the backing flow, and initDriver
     * refreshes it from card info.
     */
    var changeMoneyAmount: StateFlow<BigDecimal> = _changeMoneyAmount

    /**
     * Can User Amount
     * 可使用金额
     */
    internal val _canUserAmount = MutableStateFlow(BigDecimal("0.00"))
    /**
     * Mirrors the card-info pay balance; setPayBalance and initDriver keep the two in step.
     */
    var canUserAmount: StateFlow<BigDecimal> = _canUserAmount

    /**
     * 纸币器暂存金额
     */
    internal val _temporaryBsFlow = kotlinx.coroutines.flow.MutableStateFlow(java.math.BigDecimal.ZERO)
    /**
     * Written by setTemporaryBs and refreshed from card info in initDriver.
     */
    val temporaryBsFlow = _temporaryBsFlow.asStateFlow()

    /**
     * 是否有纸币暂存
     */
    internal val _hasTemporaryStore = MutableStateFlow(false)
    /**
     * True only while the amount last passed to setTemporaryBs is strictly greater than zero.
     */
    var hasTemporaryStore: StateFlow<Boolean> = _hasTemporaryStore

    /**
     * 接收金额
     */
    private val _receiverMoneyFlow = kotlinx.coroutines.flow.MutableStateFlow(java.math.BigDecimal.ZERO)
    /**
     * Only receiverMoney writes the backing flow.
     */
    var receiverMoneyFlow = _receiverMoneyFlow.asStateFlow()

    /**
     * 暂存金额
     */
    private val _coinPreStorage = MutableStateFlow(BigDecimal.ZERO)
    /**
     * Refreshed from card info by initDriver and setCoinPreStoragePlus, and reset to zero by
     * clearPreStoredAmount.
     */
    val coinPreStorage: StateFlow<BigDecimal> = _coinPreStorage

    /**
     * 暂存金额
     */
    private val _paperPreStorage = MutableStateFlow(BigDecimal.ZERO)
    /**
     * Refreshed from card info by initDriver and setPaperPreStoragePlus, and reset to zero by
     * clearPreStoredAmount.
     */
    val paperPreStorage: StateFlow<BigDecimal> = _paperPreStorage

    /**
     * 当前暂存金额纸币
     */
    private val _paperHashMap = MutableStateFlow<HashMap<String, Int>>(HashMap())

    /**
     * 当前暂存金额硬币
     */
    private val _coinHashMap = MutableStateFlow<HashMap<String, Int>>(HashMap())

    /**
     * Shared by both refund paths so that only one reqRefund is outstanding at a time; false means
     * free.
     */
    private val refundLock = AtomicBoolean(false)

    /**
     * Returns true only for the caller that flips the flag from false to true; a concurrent second
     * caller gets false and must not go on.
     */
    private fun tryAcquireRefundLock(): Boolean = refundLock.compareAndSet(false, true)

    /**
     * Every exit path after a successful tryAcquireRefundLock must reach this call, or all later
     * refunds are refused.
     */
    private fun releaseRefundLock() {
        refundLock.set(false)
    }

    /**
     * Order number of the last accepted setPayBalancePlus call, used to drop an immediate repeat
     * of the same order.
     */
    private var totalOrderNo = ""

    /**
     * 初始化驱动，并同步各金额状态
     */
    fun initDriver() {
        // Only the first call, or the first after cleanup, asks YsManager for the controller.
        if (driver == null) {
            driver = YsManager.getInstance().getComponentController()
        }
        // Flow values are refreshed from card info on every call, so repeated initDriver calls
        // re-sync observers with the driver state.
        _changeMoneyAmount.value = getCanGiveBalance()
        _canUserAmount.value = getPayBalance()
        _temporaryBsFlow.value = getTemporaryBs()
        // The collector is launched at most once per cleanup cycle; if card info is still null the
        // flag stays false and the next initDriver tries again.
        if(!isFlowCollectorInitialized){
            val cashCardInfo = getCashCardInfo()
            if (cashCardInfo != null) {
                scope.launch(block = MDB5ScreenControllerChangeAmountCollector(cashCardInfo))
                isFlowCollectorInitialized = true
            }
        }
        // Without card info both pre-storage flows fall back to zero rather than keeping their old
        // values.
        _coinPreStorage.value = getCashCardInfo()?.coinPreStorage?:BigDecimal.ZERO
        _paperPreStorage.value = getCashCardInfo()?.paperPreStorage?:BigDecimal.ZERO

        // The maps are replaced only when card info returns a list; otherwise the previous maps
        // stay.
        getCashCardInfo()?.getPaperPreStorageList()?.let {
            _paperHashMap.value = it
        }

        getCashCardInfo()?.getCoinPreStorageList()?.let {
            _coinHashMap.value = it
        }
    }


    /**
     * 获取CashCardInfo信息
     */
    internal fun getCashCardInfo(): ICashCardInfo? {
        // Same lazy lookup as initDriver, so any accessor works without an earlier initDriver call
        // as long as YsManager can supply a controller.
        if (driver == null) {
            driver = YsManager.getInstance().getComponentController()
        }
        return driver?.getCashCardInfo()
    }

    fun cleanup() {
        // Cancel coroutines running in the IO scope; the scope itself stays usable
        scope.coroutineContext.cancelChildren()
        // Reset so the next initDriver launches a fresh collector, since the previous one was just
        // cancelled with the other children.
        isFlowCollectorInitialized = false

        // Dropping the driver forces the next access to fetch the controller again. The
        // swallow-coin and temporary-store jobs run in their own scopes, so this method does not
        // cancel them.
        driver = null
    }

    /**
     * 通用的MDB参数查询方法
     * @param paramType 参数类型：0-全部, 1-硬币器, 2-纸币器, 3-非现金, 4-货币信息
     * @param onResult 合并后的结果回调
     */
    private fun queryMDBParams(
        paramType: Int,
        onResult: (Map<Any, Any>?) -> Unit
    ) {
        // Returns at once; the launched job delivers the merged result through onResult.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerQueryMDBParamsJob(paramType, onResult))
    }

    /**
     * Copies the work info of driver params (0, 0); if the driver or its data is null, or the copy
     * is not an ArrayList, an empty list is returned.
     */
    fun getQueryMdbParamsList(): ArrayList<String> {
        if (ysDriver == null) {
            ysDriver = YsManager.getInstance().getYsDriver()
        }
        return ysDriver?.getDriveParams(0,0)?.getWorkInfo()?.toMutableList().let {
            it as? ArrayList<String> ?: arrayListOf()
        }
    }

    /**
     * 查询MDB故障信息
     */
    fun queryMDBFault(fault:String,onResult: (Map<String, Any>?) -> Unit) {
        // Runs the fault query off the caller's thread; the result map reaches onResult from the
        // launched job.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerQueryMDBFaultJob(fault, onResult))
    }

    // region 查询MDB参数
    /**
     * 查询所有MDB参数
     */
    fun queryAllMDBParams(onResult: (Map<Any, Any>?) -> Unit) =
        queryMDBParams(0, onResult)

    /**
     * 查询硬币器参数
     */
    fun queryCoinParams(onResult: (Map<Any, Any>?) -> Unit) =
        queryMDBParams(1, onResult)

    /**
     * 查询纸币器参数
     */
    fun queryBillParams(onResult: (Map<Any, Any>?) -> Unit) =
        queryMDBParams(2, onResult)

    /**
     * 查询非现金参数
     */
    fun queryNonCashParams(onResult: (Map<Any, Any>?) -> Unit) =
        queryMDBParams(3, onResult)

    /**
     * 查询货币器参数
     */
    fun queryCurrencyParams(onResult: (Map<Any, Any>?) -> Unit) =
        queryMDBParams(4, onResult)
    // endregion


    // region 设置硬币器参数
    /**
     * 通用的MDB参数设置函数
     * @param type 参数类型
     * @param paramKey 参数名
     * @param paramValue 参数值
     * @param onResult 结果回调
     */
    private fun setMDBParam(
        type:String,
        paramKey: String,
        paramValue: Any,
        onResult: (String) -> Unit
    ) {
        // Returns immediately; the job receives key, value and device type and reports a result
        // string through onResult.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerSetMDBParamJob(paramKey, paramValue, type, onResult))
    }

    /**
     * 设置硬币器使能
     * @param coinValue 硬币器使能值 0000
     */
    fun setCoinParam(coinValue:String, onResult: (String) -> Unit) {
        // Both the device type and the key are COIN here.
        setMDBParam("COIN", "COIN",coinValue, onResult)
    }

    /**
     * 设置纸币器使能
     * @param billValue 纸币器使能值 0000
     */
    fun setBillParam(billValue: String, onResult: (String) -> Unit) {
        setMDBParam("BILL", "BILL",billValue, onResult)
    }

    /**
     * Writes the ENABLE key under the BILL type, the same pair that setBillEnableParam and
     * setNonCashEnableParam send.
     */
    fun setEnableParam(enableValue: String, onResult: (String) -> Unit) {
        setMDBParam("BILL", "ENABLE",enableValue, onResult)
    }

    fun setChangeParam(changeValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "CHANGE",changeValue, onResult)
    }

    fun setChEnableParam(chEnableValue: String, onResult: (String) -> Unit) {
        setMDBParam("BILL", "CHENABLE",chEnableValue, onResult)
    }

    /**
     * Sends ECROW under BILL with an integer value, the same write setBillEcrowParam performs.
     */
    fun setEcrowParam(ecrowValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "ECROW",ecrowValue, onResult)
    }

    fun setChModeParam(chModeValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "CHMODE",chModeValue, onResult)
    }

    fun setRecycleCapaParam(recycleCapaValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "RECYCLECAPA",recycleCapaValue, onResult)
    }

    /**
     * Same ENABLE key as the bill setters but under the COIN type; setPayBalance uses it with
     * "0000" to switch the coin side off.
     */
    fun setCoinEnableParam(enableValue: String, onResult: (String) -> Unit) {
        setMDBParam("COIN", "ENABLE",enableValue, onResult)
    }

    fun setCoinChangeParam(changeValue: Int, onResult: (String) -> Unit) {
        setMDBParam("COIN", "CHANGE",changeValue, onResult)
    }

    /**
     * 设置纸币器使能
     * @param enableValue "0000" -> 禁能
     */
    fun setBillEnableParam(enableValue: String, onResult: (String) -> Unit) {
        // setPayBalance drives this setter when the single-insertion limit switches the bill side
        // off or back on.
        YsLog.getInstance().i(TAG, "设置纸币器使能开关:$enableValue")
        setMDBParam("BILL", "ENABLE",enableValue, onResult)
    }

    fun setBillChangeParam(changeValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "CHANGE",changeValue, onResult)
    }

    fun setBillEcrowParam(ecrowValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "ECROW",ecrowValue, onResult)
    }

    fun setBillChModeParam(chModeValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "CHMODE",chModeValue, onResult)
    }

    /**
     * Writes the BILL type's ENABLE key, the same write setBillEnableParam makes without the log
     * line.
     */
    fun setNonCashEnableParam(enableValue: String, onResult: (String) -> Unit) {
        setMDBParam("BILL", "ENABLE",enableValue, onResult)
    }

    /**
     * AMOUNT_LIMIT is sent under the BILL type with an integer value.
     */
    fun setAmountLimitParam(limitValue: Int, onResult: (String) -> Unit) {
        setMDBParam("BILL", "AMOUNT_LIMIT",limitValue, onResult)
    }

    // endregion

    // region 执行机器动作

    /**
     * 执行机器命令
     * @param optType 动作类型 2-预加钞, 3-找零, 5-年龄验证, 7-重启主板, 8-维护停留, 255-停止当前动作
     * @param onResult 动作回调
     */
    private fun doMDBAction(
        optType: Int,
        optValue: Any? = null,
        onResult: (Map<Any, Any>?) -> Unit,
        isClearPreStoreInfo: Boolean? = null
    ) {
        // The pending change amount is sampled before the job starts, so later changes to
        // paperGiveBalance do not reach this action; it is zero without card info.
        val driver = getCashCardInfo()
        // 获取当前待找零金额
        val amount: BigDecimal = driver?.paperGiveBalance ?: BigDecimal.ZERO
        // The job receives the action type, optional value and sampled amount and answers through
        // onResult.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerDoMDBActionJob(optType, optValue, amount, onResult))
    }

    /**
     * 清空暂存金额
     */
    private fun clearPreStoredAmount() {
        // Only local state is reset here; clearPreStoreCashChange clears card info before calling
        // this.
        _coinPreStorage.value = BigDecimal("0")
        _paperPreStorage.value = BigDecimal("0")
        // The existing map instances are emptied in place, so anyone holding these references sees
        // them empty.
        _paperHashMap.value.clear()
        _coinHashMap.value.clear()
    }

    /**
     * 预加钞
     */
    fun preloadCash(onResult: (Map<Any, Any>?) -> Unit) {
        // Action type 2 from the doMDBAction table; no option value is sent.
        doMDBAction(2, onResult = onResult)
    }

    /**
     * 请求年龄验证
     */
    fun requestAgeVerification(onResult: (Map<Any, Any>?) -> Unit) {
        // Action type 5, with no option value.
        doMDBAction(5, onResult = onResult)
    }

    /**
     * 重启主板
     */
    fun rebootMainBoard(onResult: (Map<Any, Any>?) -> Unit) {
        // Action type 7, with no option value.
        doMDBAction(7, onResult = onResult)
    }

    /**
     * 清空找零金额
     */
    fun clearCashChange(onResult: (Map<Any, Any>?) -> Unit) {
        // 同时清空赋值给MDB的找零金额
        setGiveBalance(BigDecimal("0.00"))

        // Action type 3 runs after the change amount is zeroed, so observers of changeMoneyAmount
        // see zero even if the action later fails.
        doMDBAction(3, onResult = onResult)

    }

    /**
     * 清空暂存金额
     */
    fun clearPreStoreCashChange() {
        // clearYcPayBalance and clearPreStorageList run on card info first, and then the local
        // flows and maps are reset to match.
        getCashCardInfo()?.clearYcPayBalance()
        getCashCardInfo()?.clearPreStorageList()

        clearPreStoredAmount()
    }

    /**
     * 清空可找零金额，把找零的钱，记录到钱箱中
     */
    internal fun clearCashBoxInfo(money: BigDecimal){
        // Receives the change amount being cleared; zero or negative amounts record nothing.
        YsLog.getInstance().i("heng", "清空可找零金额时，处理钱箱数据 money = $money")
        //找零金额
        if (money.signum() > 0) {
            val denominationBean = CoinsManagement.getInstance().denominationBean

            // Uses the cached denomination bean if present, otherwise reads one from stored data
            // with the configured bill and coin types; the !! below needs one of them to be
            // non-null.
            val oldDenominationBean = denominationBean
                ?: CoinsManagement.getInstance().readCoinsInfo(
                    YsDataManager.getBillTypes(),
                    YsDataManager.getCoinTypes()
                )

            // The result carries coin and bill parts, each with a list and an amount, which are
            // repacked into a MoneyBean for the record.
            val usefulMoneyResult =
                CoinsManagement.getInstance().changeBillInfo(
                    YsDataManager.getBillRefundAmount(),
                    money,
                    false,
                    oldDenominationBean!!,
                    YsDataManager.getBillTypes()
                )

            val result = MoneyBean(
                usefulMoneyResult.coinInfo.coinsList,
                usefulMoneyResult.coinInfo.amount,
                usefulMoneyResult.billInfo.coinsList,
                usefulMoneyResult.billInfo.amount
            )

            // Stamps the current time and marks a coins message as needed, then stores the coin
            // and bill amounts as strings with their lists through insertAmountBox.
            MDBRecordManager.getInstance()
                .lastSendTime = System.currentTimeMillis()

            MDBRecordManager.getInstance().needSendCoinsMsg = true

            MDBRecordManager.getInstance()
                .insertAmountBox(
                    result.coinAmount.toString(),
                    result.billAmount.toString(),
                    result.coin, result.bill
                )
        }
    }

    /**
     * 获取MDB状态
     */
    fun getMachineStatus(): Boolean {
        // 初始化驱动
        initDriver()
        // 获取MDB状态
        val machineStatus = driver?.getMachineStatus(0)
        // A null driver yields null, which is not 0, so the method returns false; only a status of
        // exactly 0 counts as true.
        return machineStatus == 0
    }


    /**
     * 清空所有
     */
    fun clearAllCash(onResult: (Map<Any, Any>?) -> Unit) {
        // 顺序执行清空和预加载
        clearCashChange { clearResult ->
            if (clearResult?.get("iResultCode") as? String == "0") {
                // The success check accepts only the String "0"; an Int 0, any other code or a
                // null map skips the preload and returns the clear result instead.
                preloadCash { preloadResult ->
                    onResult(preloadResult)
                }
            } else {
                onResult(clearResult)
            }
        }
    }

    /**
     * 维护停留操作
     */
    fun billTemporaryOperation(
        operation: Int,
        onResult: (Map<Any, Any>?) -> Unit
    ) {
        // Action type 8, with operation sent as the option value.
        doMDBAction(8, operation, onResult)
    }

    /**
     * 停止当前动作
     */
    fun stopCurrentAction(onResult: (Map<Any, Any>?) -> Unit) {
        // 0xFF is the stop action (255) in the doMDBAction table.
        doMDBAction(0xFF, onResult = onResult)
    }

    /**
     * 取消刷卡
     */
    fun cancelCardPayment(onResult: (Map<Any, Any>?) -> Unit) {
        // Launched on the shared scope; the outcome arrives through onResult.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerCancelCardPaymentJob(onResult))
    }

    /**
     * 刷卡
     */
    fun requestCardPayment(curOrderNo:String,slotNo: Int, amount: String,payTime:Int, onResult: (Map<Any, Any>?) -> Unit) {
        YsLog.getInstance().i(TAG, "requestCardPayment 刷卡 slotNo=$slotNo amount=$amount payTime=$payTime")
        // The job receives slot, order number, pay time and amount in that order; the amount stays
        // a string.
        scope.launch(Dispatchers.Default, block = MDB5ScreenControllerRequestCardPaymentJob(slotNo, curOrderNo, payTime, amount, onResult))
    }
    // endregion
    // region 金额处理操作

    /**
     * 消费退款的金额
     */
    fun refundCanUserAmount(orderNo: String, onResult: (Map<Any, Any>?) -> Unit) {
        // The lock is taken before anything else so that a second refund request never reaches the
        // driver while one is still in flight. It is released inside the reqRefund callback,
        // in its finally block, or when the request cannot be made.
        if (!tryAcquireRefundLock()) {
            // A rejected request gets a map whose iResultCode holds a message string, so callers
            // comparing codes must allow non-numeric values.
            YsLog.getInstance()
                .i(TAG, "有退款操作正在处理中，禁止重复退款 orderNo=$orderNo")
            onResult(mutableMapOf<Any, Any>("iResultCode" to "退款处理中，请稍后再试"))
            return
        }
        // initDriver runs only after the lock is held, so a rejected duplicate does not touch the
        // driver.
        initDriver()
        // This balance is captured before the request and is the value written back if the refund
        // reports code 1.
        val currentAmount = getCashCardInfo()?.payBalance ?: BigDecimal.ZERO
        YsLog.getInstance().i(TAG, "退款可用余额 orderNo=$orderNo amount=$currentAmount")

        // Negative balances are sent as "0.00": for example -1.50 becomes "0.00", while 3.50 is
        // sent as "3.50".
        val amountStr = try {
            currentAmount.takeIf { it >= BigDecimal.ZERO }?.toString() ?: "0.00"
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "无效的退款金额: $currentAmount")
            "0.00"
        }

        // Without a driver no request can be made, so the lock is released here and onResult gets
        // null.
        if (driver == null) {
            releaseRefundLock()
            onResult(null)
            return
        }
        try {
        // Each request carries a new snowflake id along with the order number and amount string;
        // the callback returns true once it has handled the reply.
        driver?.reqRefund("Cash5Inch", SnowFlakes.getId().toString(), orderNo, "", amountStr,null) {
            try {
                // The code is read from the nested dataMap entry and compared against Int values.
                val dataMap = it?.get("dataMap") as MutableMap<*, *>?
                val resultCode = dataMap?.get("iResultCode")
                // Code 9 replaces the driver's map with a message map; the finally block still
                // releases the lock after the early return.
                if (resultCode == 9) {
                    onResult(mutableMapOf<Any, Any>("iResultCode" to "操作过于频繁"))
                    return@reqRefund true
                } else if (resultCode==0){

                }else if (resultCode==1){
                    YsLog.getInstance()
                        .e(TAG, "退币失败  加回余额 orderNo=$orderNo amount=$currentAmount")
                    // On code 1 the pre-request balance goes back through setPayBalance, which
                    // also refreshes the flow and re-applies the insertion limit.
                    setPayBalance(currentAmount)
                }
                // For codes other than 9, including 0 and 1, the driver's full map is passed on.
                onResult(it as Map<Any, Any>?)
            } finally {
                releaseRefundLock()
            }
            true
        }
        } catch (e: Exception) {
            // Covers a throw from reqRefund itself: the lock is released here and onResult gets
            // null.
            YsLog.getInstance().e(TAG, "退款请求异常 orderNo=$orderNo ${e.message}")
            releaseRefundLock()
            onResult(null)
        }
    }


    /**
     * 退款支付失败的金额
     */
    fun refundShipFailedAmount(orderNo: String, onResult: (Map<Any, Any>?) -> Unit){
        // In this path initDriver runs before the lock is tested.
        initDriver()
        if (!tryAcquireRefundLock()) {
            YsLog.getInstance()
                .e(TAG, "自动退款已在执行中，忽略重复请求 orderNo=$orderNo")
            // A duplicate request gets a message map rather than null.
            onResult(mutableMapOf("iResultCode" to "自动退款处理中，请稍后"))
            return
        }

        // getPayBalance gives zero when card info is missing, and that zero is sent as "0".
        val amount = getPayBalance()
        YsLog.getInstance()
            .i(TAG, "自动退款金额 orderNo=$orderNo amount=$amount")

        if (driver == null) {
            releaseRefundLock()
            onResult(null)
            return
        }
        try {
        // No result code is inspected and no balance is restored; the driver's map goes to
        // onResult unchanged.
        driver?.reqRefund("Cash5Inch", SnowFlakes.getId().toString(), orderNo, "", amount.toString(), null) {
            try {
                onResult(it as Map<Any, Any>?)
            } finally {
                // 无论成功或失败，回调后再释放锁。
                releaseRefundLock()
            }
            true
        }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "自动退款请求异常 orderNo=$orderNo ${e.message}")
            releaseRefundLock()
            onResult(null)
        }
    }

    /**
     * 获取PayBalance信息
     */
    fun getPayBalance(): BigDecimal {
        return getCashCardInfo()?.payBalance ?: BigDecimal.ZERO
    }

    /**
     * 设置PayBalance信息,总的可用金额同步入driver，方便随时获取
     */
    fun setPayBalance(balance: BigDecimal) {
        // The balance is written to card info before the flow, so observers and later card-info
        // reads agree.
        println("$TAG 设置可用余额: $balance")
        initDriver()
        getCashCardInfo()?.payBalance = balance
        _canUserAmount.value = balance

        // 开启吞币任务（余额大于0且启用吞币时才会执行）
        startSwallowCoinJob()

        //单次投币限额：余额达到限额时禁能纸币器和硬币器，否则重新使能
        if (YsDataManager.getSingleCoinInsertion()) {
            // 获取投币限制金额值
            val swallowValue = YsDataManager.getSingleCoinInsertionValue()
            // Example with a limit of 10: a balance of 10.00 switches both sides off with "0000",
            // while 9.50 switches them back on with the configured enable data.
            if (balance >= swallowValue.toBigDecimal()) {
                // Both setters launch separate jobs, and nothing here orders the bill and coin
                // callbacks relative to each other.
                setBillEnableParam("0000") { result ->
                    YsLog.getInstance()
                        .i(TAG, "纸币器禁能 余额达到限制: $swallowValue  余额：$balance  resultCode=$result")
                    // Only a result string that parses to 1 launches the follow-up bill job, which
                    // gets the limit and the balance.
                    if ((result.toInt()) == 1) {
                        scope.launch(block = MDB5ScreenControllerSetPayBalanceBillJob(swallowValue, balance))
                    }
                }
                setCoinEnableParam("0000") { result ->
                    YsLog.getInstance()
                        .i(TAG, "硬币禁能 余额达到限制: $swallowValue  余额：$balance  resultCode=$result")
                    if ((result.toInt()) == 1) {
                        // The coin follow-up job also receives the raw result string.
                        scope.launch(block = MDB5ScreenControllerSetPayBalanceCoinJob(swallowValue, balance, result))
                    }
                }
            } else {
                // Below the limit, the enable data configured in YsDataManager is written back for
                // each side.
                setBillEnableParam(YsDataManager.getEnableDataBill()) {  result ->
                    YsLog.getInstance()
                        .i(TAG, "纸币使能 未达到累计投币最大金额: $swallowValue  余额：$balance  resultCode=$result")

                    if ((result.toInt()) == 1) {
                        scope.launch(block = MDB5ScreenControllerSetPayBalanceBillRetryJob(swallowValue, balance))
                    }
                }
                setCoinEnableParam(YsDataManager.getEnableDataCoin()) {  result ->
                    YsLog.getInstance()
                        .i(TAG, "硬币使能 未达到累计投币最大金额: $swallowValue  余额：$balance  resultCode=$result")

                    if ((result.toInt()) == 1) {
                        scope.launch(block = MDB5ScreenControllerSetPayBalanceCoinRetryJob(swallowValue, balance, result))
                    }
                }
            }
        }
    }

    /**
     * 开启吞币任务
     */
    fun startSwallowCoinJob(){
        // Reads payBalance from card info, so after setPayBalance it sees the value just written.
        val machineData = getCashCardInfo()
        // 检查是否启用投币吞币功能,开启线程（如果吞币金额配置有的话）
        if (machineData != null && machineData.payBalance.compareTo(BigDecimal.ZERO) > 0 && YsDataManager.getSwallowCoin()) {
            // 获取投币吞币时间
            val swallowTime = YsDataManager.getSwallowCoinTime()

            // Cancelling first means each qualifying call restarts the timer with the full
            // swallowTime.
            swallowCoinJob?.cancel()
            // Launched in a new scope rather than the shared one, so cleanup's cancelChildren
            // leaves it running; stopSwallowCoinJob stops it.
            swallowCoinJob = CoroutineScope(Dispatchers.IO).launch(block = MDB5ScreenControllerSwallowCoinTimer(swallowTime))
        }
    }

    /**
     * 停止吞币任务
     */
    fun stopSwallowCoinJob(){
        // The handle is kept after cancelling; cancelling a finished job again has no effect.
        swallowCoinJob?.cancel()
    }

    /**
     * 获取PayBalanceTemp信息
     */
    fun getPayBalanceTemp(): BigDecimal {
        return getCashCardInfo()?.payBalanceTemp ?: BigDecimal.ZERO
    }

    /**
     * 设置PayBalanceTemp信息
     */
    fun setPayBalanceTemp(balance: BigDecimal) {
        // Writes only to card info; no flow mirrors this value.
        getCashCardInfo()?.payBalanceTemp = balance
    }

    /**
     * 设置PayBalanceMinus信息
     */
    fun setPayBalanceMinus(orderNo: String, amount: String): String? {
        initDriver()
        YsLog.getInstance().i(TAG, "消费扣款的金额：$orderNo $amount")
        // The returned string is treated as the new balance; on null no balance update happens.
        val result =getCashCardInfo()?.setPayBalanceMinus(amount)
        if (result != null) {
            // BigDecimal(result) needs a numeric string; the new balance then goes through
            // setPayBalance with its timer and limit handling.
            setPayBalance(BigDecimal(result))
        }
        return result
    }

    /**
     * 设置PayBalancePlus信息
     */
    fun setPayBalancePlus(orderNo: String, amount: String): String? {
        initDriver()
        // Only the last order number is remembered: for calls A, A the second returns null, but
        // for A, B, A the amount for A is added twice.
        if (orderNo==totalOrderNo){
            return null
        }
        // Recorded before the card-info call, so a null result still marks this order as handled.
        totalOrderNo=orderNo
        YsLog.getInstance().i(TAG, "消费退款的金额：$orderNo $amount")
        val result = getCashCardInfo()?.setPayBalancePlus(amount)
        if (result != null) {
            setPayBalance(BigDecimal(result))
        }
        return  result
    }

    /**
     * 获取PreStoraging信息
     */
    fun isPreStoraging(): Boolean {
        return getCashCardInfo()?.isPreStoraging() ?: false
    }

    /**
     * 设置PreStoraging信息
     */
    fun setPreStoraging(isPreStoraging: Boolean): Boolean {
        // False means card info was unavailable, not that pre-storing is off.
        if (getCashCardInfo() == null) {
            return false
        }
        getCashCardInfo()?.setPreStoraging(isPreStoraging)
        return true
    }


    /**
     * 查询硬币暂存金额
     */
    fun getCoinPreStorage_2(): BigDecimal {
        return getCashCardInfo()?.coinPreStorage ?: BigDecimal.ZERO
    }

    fun getCoinPreStorageFlow(): StateFlow<BigDecimal> {
        return _coinPreStorage
    }


    fun setCoinPreStoragePlus(coinV: String) {
        // Sets the flow to the coin pre-storage currently held by card info, or zero without card
        // info.
        _coinPreStorage.value = getCashCardInfo()?.coinPreStorage ?: BigDecimal.ZERO
    }

    /**
     * 查询纸币暂存金额
     */
    fun getPaperPreStorage_2(): BigDecimal {
        return getCashCardInfo()?.paperPreStorage ?: BigDecimal.ZERO
    }

    fun getPaperPreStorageFlow(): StateFlow<BigDecimal> {
        return _paperPreStorage
    }

    fun getPaperPreStorageFlowList(): StateFlow<HashMap<String, Int>> {
        return _paperHashMap
    }

    fun getCoinPreStorageFlowList(): StateFlow<HashMap<String, Int>> {
        return _coinHashMap
    }

    /**
     * Replaces the flow value only when card info returns a list.
     */
    fun setCoinHashMap() {
        getCashCardInfo()?.getCoinPreStorageList()?.let {
            _coinHashMap.value = it
        }
    }

    fun setPaperHashMap() {
        getCashCardInfo()?.getPaperPreStorageList()?.let {
            _paperHashMap.value = it
        }
    }

    fun setPaperPreStoragePlus(paperV: String) {
        // Sets the flow to the paper pre-storage currently held by card info, or zero without card
        // info.
        _paperPreStorage.value = getCashCardInfo()?.paperPreStorage ?: BigDecimal.ZERO
    }


    /**
     * 设置获取找零金额（投币 || 投纸）
     */
    fun setGiveBalance(giveBalance: BigDecimal) {
        val msg = "$TAG Controller设置可找零金额: $giveBalance"
        println(msg)
        // Card info is written first, then the flow; without card info only the flow changes.
        getCashCardInfo()?.setGiveBalance(giveBalance)
        _changeMoneyAmount.value = giveBalance
    }

    /**
     * 设置获取找零金额（投币 || 投纸）
     */
    fun getCanGiveBalance(): BigDecimal {
        // Card info is read twice, once for the log line and once for the return value.
        val msg = "$TAG Controller获取可找零金额: ${getCashCardInfo()?.canGiveBalance ?: BigDecimal.ZERO}"
        println(msg)
        return getCashCardInfo()?.canGiveBalance ?: BigDecimal.ZERO
    }

    /**
     * 设置现金使能的十六进制数据
     */
    fun setCashEnableHexData( cashEnableHexData:String){
        getCashCardInfo()?.cashEnableHexData = cashEnableHexData
    }

    fun getCashEnableHexData():String{
       return getCashCardInfo()?.cashEnableHexData?:""
    }

    /**
     * 设置是否禁能硬币器和纸币器
     */
    fun setCoinAndBillDisable(disable: Boolean) {
        getCashCardInfo()?.isCoinAndBillDisable = disable
    }

    fun isCoinAndBillDisable(): Boolean {
        return getCashCardInfo()?.isCoinAndBillDisable ?: false
    }

    /**
     * 设置是否需要重新使能硬币器和纸币器
     */
    fun setCoinAndBillNeedEnable(needEnable: Boolean) {
        getCashCardInfo()?.isCoinAndBillNeedEnable = needEnable
    }

    fun isCoinAndBillNeedEnable(): Boolean {
        return getCashCardInfo()?.isCoinAndBillNeedEnable ?: false
    }

    /**
     * 设置暂存纸币
     * @param temporaryBs 暂存纸币金额
     */
    fun setTemporaryBs(temporaryBs: BigDecimal) {
        // The flows are set before card info, so observers update even when card info is absent.
        _temporaryBsFlow.value = temporaryBs
        // For example 0 or a negative amount sets the flag false, and 5.00 sets it true.
        _hasTemporaryStore.value = temporaryBs > BigDecimal.ZERO
        YsLog.getInstance().i(TAG,"设置纸币暂存余额: $temporaryBs${_temporaryBsFlow.value}${_hasTemporaryStore.value}")
        getCashCardInfo()?.temporaryBs = temporaryBs

        tempStoreJob?.cancel()
        // A new job starts on every call, zero included, after the previous one is cancelled; its
        // own scope keeps it outside cleanup's cancellation.
        tempStoreJob = CoroutineScope(Dispatchers.IO).launch(block = MDB5ScreenControllerReturnTemporaryBsJob(temporaryBs))

    }

    /**
     * 获取暂存纸币
     */
    fun getTemporaryBs(): BigDecimal {
        return getCashCardInfo()?.temporaryBs ?: BigDecimal.ZERO
    }

    /**
     * 设置当前刷卡支付的状态
     */
    fun setSwipeCardStatus(status: Int) {
        getCashCardInfo()?.swipeCardStatus = status
    }

    /**
     * 获取当前刷卡支付的状态
     */
    fun getSwipeCardStatus(): Int = getCashCardInfo()?.swipeCardStatus ?: 0


    /**
     * 设置当前年龄验证的状态
     */
    fun setAgeVerifyStatus(status: Int) {
        getCashCardInfo()?.setAgeVerifyStatus(status)
    }

    /**
     * 获取当前年龄验证的状态
     */
    fun getAgeVerifyStatus(): Int {
        // 0 is also returned when card info is missing, so that case cannot be told apart from a
        // stored 0.
        return getCashCardInfo()?.getAgeVerifyStatus() ?: 0
    }

    /**
     * 是否限制了刷卡支付
     */
    fun isCardCannotPay(): Boolean {
        return getCashCardInfo()?.isCardCannotPay ?: false
    }

    /**
     * 刷卡支付是否不可取消
     */
    fun isCardPayCannotCancel(): Boolean =
        getCashCardInfo()?.isCardPayCannotCancel() ?: false

    /**
     * 设置硬币器是否存在
     */
    fun setCoinDeviceExist(isCoinDeviceExist: Boolean) {
        getCashCardInfo()?.isCoinDeviceExist = isCoinDeviceExist
    }

    /**
     * The coin, bill and cashless presence getters call initDriver first, which also re-syncs the
     * amount flows; the age-verify getter does not.
     */
    fun isCoinDeviceExist(): Boolean {
        // 初始化
        initDriver()
        return getCashCardInfo()?.isCoinDeviceExist ?: false
    }

    /**
     * 设置纸币器是否存在
     */
    fun setBillDeviceExist(isBillDeviceExist: Boolean) {
        getCashCardInfo()?.setBillDeviceExist(isBillDeviceExist)
    }

    fun isBillCoinDeviceExist(): Boolean {
        // 初始化
        initDriver()
        return  getCashCardInfo()?.isBillCoinDeviceExist ?: false
    }

    /**
     * 设置卡设备是否存在
     */
    fun setCashLessDeviceExist(isCardDeviceExist: Boolean) {
        getCashCardInfo()?.isCashLessDeviceExist = isCardDeviceExist
    }

    fun isCashLessDeviceExist(): Boolean {
        // 初始化
        initDriver()
        return  getCashCardInfo()?.isCashLessDeviceExist ?: false

    }

    /**
     * 设置年龄验证设备是否存在
     */
    fun setAgeVerifyDeviceExist(isAgeVerifyDeviceExist: Boolean) {

        getCashCardInfo()?.isAgeVerifyDeviceExist = isAgeVerifyDeviceExist
    }

    fun isAgeVerifyDeviceExist(): Boolean {
        return getCashCardInfo()?.isAgeVerifyDeviceExist ?: false
    }

    /**
     * 获取硬币器类型列表
     */
    fun getCoinTypeList(): List<BigDecimal> {
        // Comes straight from YsDataManager configuration, not from card info.
        return getCoinTypesFromDataManager()
    }

    /**
     * 获取纸币器类型列表
     */
    fun getPagerTypeList(): List<BigDecimal> {
        return getBillTypesFromDataManager()
    }


    /**
     * 从数据管理器获取硬币类型
     */
    private fun getCoinTypesFromDataManager(): List<BigDecimal> {
        // 从YsDataManager获取硬币类型数据
        return YsDataManager.getCoinTypes()
    }

    /**
     * 从数据管理器获取纸币类型
     */
    private fun getBillTypesFromDataManager(): List<BigDecimal> {
        // 从YsDataManager获取纸币类型数据
        return YsDataManager.getBillTypes()
    }

    /**
     * 获取当前纸币面额
     * @return 当前纸币面额
     */
    fun getCurrentBillDenomination(): String {
        // No fallback here: when card info is null the !! throws NullPointerException, so callers
        // need the driver available.
        return getCashCardInfo()?.getCurrentBillDenomination()!!
    }

    /**
     * 获取当前硬币面额
     */
    fun getCurrentCoinDenomination(): String {
        // Same precondition as the bill denomination getter.
        return getCashCardInfo()?.getCurrentCoinDenomination()!!

    }

    fun isReceivingBill(): Boolean {
        // Also throws through !! when card info is null.
        return getCashCardInfo()?.isReceivingBill()!!
    }

    fun isReceivingCoin(): Boolean {
        return getCashCardInfo()?.isReceivingCoin()!!
    }

    fun setReceivingBillOrCoin(isCoin: Boolean) {
        // The first argument is always false here; only the second one comes from the caller.
        getCashCardInfo()?.setReceivingBillOrCoin(false,isCoin)
    }

    /**
     * 清理钱箱中的钱币信息
     */
    fun clearCoinsInfo(onResult: (Boolean, DenominationBean?) -> Unit) {
        YsLog.getInstance().i("heng", "执行钱箱钱币清空")
        // Same cached-or-read lookup as clearCashBoxInfo; the !! below needs one of them to yield
        // a bean.
        val denominationBean = CoinsManagement.getInstance().denominationBean

        val oldBean = denominationBean
            ?: CoinsManagement.getInstance().readCoinsInfo(
                YsDataManager.getBillTypes(),
                YsDataManager.getCoinTypes()
            )
        YsLog.getInstance().i("heng", "读取当前钱箱数据 = $oldBean")
        // Passes the configured types, the bill refund amount, the current paper change amount
        // (zero without card info), the caller's onResult and the old bean to deleteCoinsInfo.
        CoinsManagement.getInstance().deleteCoinsInfo(
            YsDataManager.getBillTypes(),
            YsDataManager.getCoinTypes(),
            YsDataManager.getBillRefundAmount(),
            getCashCardInfo()?.paperGiveBalance ?: BigDecimal.ZERO,onResult,oldBean!!
        )
    }

    fun receiverMoney(value: BigDecimal) {
        // Setting a value equal to the current one emits nothing, as with any StateFlow.
        _receiverMoneyFlow.value = value
    }

    // endregion
}
