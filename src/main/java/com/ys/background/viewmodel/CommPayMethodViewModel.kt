/*
 * Holds the Compose state and actions of the payment settings screen. Each state field is read
 * from YsDataManager once, when the object is built, and its matching setter writes the field's
 * current value back. The UI must therefore change the state before it calls the setter. The MDB
 * and show-cash/card setters also rewrite the PayConfig list stored under "PayConfig@jsa", adding
 * or removing the "Cash5Inch" and "Card5Inch" entries. The MDB debug actions send driver commands
 * and put the reply into checkResult, clearing showLoading once the callback runs.
 */
package com.ys.background.viewmodel

import android.serialport.PortUtils
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.paymode.DenominationBean
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class CommPayMethodViewModel : ViewModel() {
    companion object {
        /**
         * Every caller of instance or getInstance shares this one object, so all screens see the
         * same state.
         */
        val instance: CommPayMethodViewModel = SingletonHolder.holder
        /**
         * JvmName is needed because the instance property already compiles to a getInstance()
         * getter, and this function would clash with it on the JVM.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = CommPayMethodViewModel()
    }

    /**
     * 支付类型
     */
    var isYsPayEnabled = mutableStateOf(YsDataManager.getYSPayEnabled())
    var isWeChatPayEnabled = mutableStateOf(YsDataManager.getWeChatPayEnabled())
    var isAlipayEnabled = mutableStateOf(YsDataManager.getAliPayEnabled())
    var isFacePayEnabled = mutableStateOf(YsDataManager.getFacePayEnabled())
    var isOnlinePayEnabled = mutableStateOf(YsDataManager.getOnlinePayEnabled())
    var driverBoardPayment = mutableStateOf(YsDataManager.driverBoardPayment())
    var isMDBPayEnabled = mutableStateOf(YsDataManager.getMDBPayEnabled())

    /**
     * Fixed option labels for the cash pay type selector; the chosen value itself lives in
     * chooseCashPayType.
     */
    var chooseCashPayTypeList: MutableList<String> =
        mutableListOf("GRE", "Drive5ln", "None")
    var chooseCashPayType = mutableStateOf(YsDataManager.getChooseCashPayType())
    var chooseCashPayPort = mutableStateOf(YsDataManager.getChooseCashPayPort())
    /**
     * Empty until the coroutine started in init fills it with "NONE" followed by the device paths.
     */
    var chooseCashPayPortList = mutableStateOf<List<String>>(emptyList())

    /**
     * Like every setter below, this persists the value already in the state field, so the state
     * has to be updated first.
     */
    fun setYsPayEnabled() {
        YsDataManager.setYSPayEnabled(isYsPayEnabled.value)
    }

    fun setWeChatPayEnabled() {
        YsDataManager.setWeChatPayEnabled(isWeChatPayEnabled.value)
    }

    fun setAlipayEnabled() {
        YsDataManager.setAliPayEnabled(isAlipayEnabled.value)
    }

    fun setFacePayEnabled() {
        YsDataManager.setFacePayEnabled(isFacePayEnabled.value)
    }

    fun setOnlinePayEnabled() {
        YsDataManager.setOnLinePayEnabled(isOnlinePayEnabled.value)
    }

    fun setDriverBoardPayment() {
        YsDataManager.setDriverBoardPayment(driverBoardPayment.value)
    }

    /**
     * The flag is stored first, then the pay list is rewritten. When enabling, the MDB server is
     * also started if it has no connection yet.
     */
    fun setMDBPayEnabled() {
        YsDataManager.setMDBPayEnabled(isMDBPayEnabled.value)

        // If nothing is stored yet, the default is a list holding one default PayConfig, and that
        // default is what gets edited and saved.
        var payTypeList =
            YsDataStore.getData("PayConfig@jsa", mutableListOf<PayConfig>(PayConfig()))

        // Enabling replaces any existing "Cash5Inch" and "Card5Inch" entries with one of each in
        // the stored list. Disabling removes every copy.
        if (isMDBPayEnabled.value) {
            // Example: a stored list [A, Cash5Inch, Cash5Inch] becomes [A, Cash5Inch(3,1),
            // Card5Inch(2,1)], so repeated enabling never piles up duplicates.
            payTypeList.removeAll { it.payMethod == "Cash5Inch" || it.payMethod == "Card5Inch" }
            payTypeList.add(PayConfig("Cash5Inch", 3, 1))
            payTypeList.add(PayConfig("Card5Inch", 2, 1))

            YsDataStore.putData("PayConfig@jsa", payTypeList)
            // cash and card go through the local MDB service from now on, as after a start with MDB pay on
            if (!MDBController.getInstance().hasMDBConnect.value) MDBController.getInstance().initMdbServer()
        } else {
            // Builds a filtered copy instead of changing the list in place. An empty stored list
            // is saved back as empty.
            var newPayTypeList = mutableListOf<PayConfig>()
            if (payTypeList.isNotEmpty()) {
                payTypeList.forEach {
                    if (it.payMethod != "Cash5Inch" && it.payMethod != "Card5Inch") {
                        newPayTypeList.add(it)
                    }
                }
            }
            YsDataStore.putData("PayConfig@jsa", newPayTypeList)
        }
    }

    /**
     * 是否需要选择支付方式
     */
    var isNeedSelectPayMethodEnable = mutableStateOf(YsDataManager.getNeedSelectPayMethod())

    /**
     * 是否显示出可用余额
     */
    var isShowCanUseMoneyEnable = mutableStateOf(YsDataManager.getShowCanUseMoney())

    /**
     * 扣款出货失败后自动退款
     */
    var shipFailAutoRefundEnable = mutableStateOf(YsDataManager.getShipFailAutoRefund())

    /**
     * 是否关闭二次确认弹窗
     */
    var closeConfirmDialogEnable = mutableStateOf(YsDataManager.getCloseConfirmDialog())

    /**
     * 是否执行写入支付类型
     */
    var showCashPayEnable = mutableStateOf(YsDataManager.getShowCashPay())
    var showCardPayEnable = mutableStateOf(YsDataManager.getShowCardPay())
    /**
     * Same add-or-remove pattern as setMDBPayEnabled, but only for "Cash5Inch". The pay list is
     * written before the show-cash flag.
     */
    fun setShowCashPayEnable() {
        var payTypeList =
            YsDataStore.getData("PayConfig@jsa", mutableListOf<PayConfig>(PayConfig()))
        // Enabling removes any existing "Cash5Inch" entries before adding one, so the list ends
        // with exactly one Cash5Inch(3,1).
        if (showCashPayEnable.value) {
            payTypeList.removeAll { it.payMethod == "Cash5Inch" }
            payTypeList.add(PayConfig("Cash5Inch", 3, 1))

            YsDataStore.putData("PayConfig@jsa", payTypeList)
        } else {
            var newPayTypeList = mutableListOf<PayConfig>()
            if (payTypeList.isNotEmpty()) {
                payTypeList.forEach {
                    if (it.payMethod != "Cash5Inch") {
                        newPayTypeList.add(it)
                    }
                }
            }
            YsDataStore.putData("PayConfig@jsa", newPayTypeList)
        }
        YsDataManager.setShowCashPay(showCashPayEnable.value)
    }

    /**
     * Mirror of setShowCashPayEnable for "Card5Inch", whose entry is saved as Card5Inch(2,1).
     */
    fun setShowCardPayEnable() {
        var payTypeList =
            YsDataStore.getData("PayConfig@jsa", mutableListOf<PayConfig>(PayConfig()))

        if (showCardPayEnable.value) {
            payTypeList.removeAll { it.payMethod == "Card5Inch" }
            payTypeList.add(PayConfig("Card5Inch", 2, 1))

            YsDataStore.putData("PayConfig@jsa", payTypeList)
        } else {
            var newPayTypeList = mutableListOf<PayConfig>()
            if (payTypeList.isNotEmpty()) {
                payTypeList.forEach {
                    if (it.payMethod != "Card5Inch") {
                        newPayTypeList.add(it)
                    }
                }
            }
            YsDataStore.putData("PayConfig@jsa", newPayTypeList)
        }
        YsDataManager.setShowCardPay(showCardPayEnable.value)
    }

    /**
     * 是否开启找零
     */
    var openChangeMoneyEnable = mutableStateOf(YsDataManager.getOpenChangeMoney())

    /**
     * 单币投币启用
     */
    var singleCoinInsertionEnable = mutableStateOf(YsDataManager.getSingleCoinInsertion())
    /**
     * The numeric value that goes with the single-coin insertion switch.
     */
    var singleCoinInsertionValue = mutableIntStateOf(YsDataManager.getSingleCoinInsertionValue())

    /**
     * 启用手动找零
     */
    var manualChangeMoneyEnable = mutableStateOf(YsDataManager.getManualChangeMoney())

    /**
     * 未消费不退款
     */
    var noExpendNoRefundEnable = mutableStateOf(YsDataManager.getNoExpendNoRefund())

    /**
     * 显示找零
     */
    var showChangeMoneyEnable = mutableStateOf(YsDataManager.getShowChangeMoney())

    /**
     * 纸币暂存
     */
    var pagerMoneyTempSaveEnable = mutableStateOf(YsDataManager.getPagerMoneyTempSave())

    /**
     * 找零金额不足继续暂存
     */
    var moneyLackGoOnPut = mutableStateOf(YsDataManager.getMoneyLackGoOnPut())

    /**
     * 找零金额少于设定值时提示
     */
    var changeMoneyLackTipEnable = mutableStateOf(YsDataManager.getChangeMoneyLackTip())
    /**
     * Threshold used together with changeMoneyLackTipEnable.
     */
    var changeMoneyLackValue = mutableIntStateOf(YsDataManager.getChangeMoneyLackValue())

    /**
     * 找零金额少于 禁止投币
     */
    var changeMoneyLackRefuseEnable = mutableStateOf(YsDataManager.getChangeMoneyLackRefuse())
    /**
     * Threshold used together with changeMoneyLackRefuseEnable.
     */
    var changeMoneyLackRefuseValue = mutableIntStateOf(YsDataManager.getChangeMoneyLackRefuseValue())

    /**
     * 找零总额
     */
    var changeMoneyTotal = mutableIntStateOf(YsDataManager.getChangeMoneyTotal())

    /**
     * 吞币启用
     */
    var swallowCoinEnable = mutableStateOf(YsDataManager.getSwallowCoin())
    var swallowCoinTime = mutableIntStateOf(YsDataManager.getSwallowCoinTime())
    /**
     * Option labels for the swallow time selector; the chosen value is kept as an Int in
     * swallowCoinTime.
     */
    var swallowCoinTimeList = mutableListOf("5", "10", "15")

    /**
     * Strings of the page's language module ("bg_pay_often"), published once the screen has loaded
     * them.
     */
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    /**
     * A read-only view for the UI to collect.
     */
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    fun loadMultiLangData(bundle: ConcurrentHashMap<String, String>) {
        // Replaces the whole map. StateFlow skips values equal to the current one, so a bundle
        // with the same contents causes no new emission.
        _cachedStringsMap.value = bundle
    }

    /**
     * MDB debug: text of the last driver reply, and the loading flag while a command is pending.
     */
    var checkResult = mutableStateOf("")
    /**
     * Set to true before each debug command and back to false in that command's reply callback.
     */
    var showLoading = mutableStateOf(false)

    /**
     * Option lists of the MDB debug selectors, read from the driver's parameter tables of board 0:
     * status (work info) items, actions, query parameters and writable set parameters.
     */
    private val driveParams get() = YsManager.getInstance().ysDriver.getDriveParams(0, 0)
    /**
     * Status items come from MDB5ScreenController, not from the driver's parameter tables.
     */
    val faultTypeList: List<String> get() = MDB5ScreenController.getQueryMdbParamsList()
    val actionTypeList: List<String> get() = driveParams?.getActions()?.toList() ?: emptyList()
    val queryParamList: List<String> get() = driveParams?.getQueryParams()?.toList() ?: emptyList()
    val setParamList: List<String>
        get() = driveParams?.getSetParams()?.filter { !it.contains(",R}") } ?: emptyList()

    /**
     * 查询驱动板状态: the chosen status item is sent as a status query; the reply data is shown.
     */
    fun selectFaultType(faultType: String) {
        // Loading is raised before the query, and the callback clears it along with writing the
        // reply map as text.
        showLoading.value = true
        MDB5ScreenController.queryMDBFault(faultType) { dataMap ->
            checkResult.value = dataMap.toString()
            showLoading.value = false
        }
    }

    /** 执行动作 (command 5) with the input value replacing the "#" fields. */
    fun selectActionTyp(actionType: String, inputValue: String) = sendDriverCommand(5, actionType, inputValue)

    /** 查询参数 (command 3). */
    fun selectQueryParam(queryParam: String) = sendDriverCommand(3, queryParam, "")

    /** 设置参数 (command 4) with the input value. */
    fun selectSetParam(setParam: String, inputValue: String) = sendDriverCommand(4, setParam, inputValue)

    /**
     * Shared by the action, query and set commands. Only the command number and the two strings
     * differ between them.
     */
    private fun sendDriverCommand(cmdNo: Int, param: String, inputValue: String) {
        val driver = YsManager.getInstance().ysDriver
        YsLog.getInstance().i("CommPayMethodViewModel", "MDB command $cmdNo param=$param input=$inputValue")
        showLoading.value = true
        // The current time in milliseconds serves as the request string; 0, 0 select board 0, as
        // in driveParams.
        driver.reqDoDriverCommand(
            System.currentTimeMillis().toString(), 0, 0, cmdNo.toByte(), param, inputValue, mutableMapOf()
        ) { map ->
            val dataMap = map?.get("dataMap") as? Map<*, *>
            // Shows "paramsKVListInt" if present, otherwise the whole dataMap. If both are absent,
            // the text "null" is shown.
            checkResult.value = (dataMap?.get("paramsKVListInt") ?: dataMap).toString()
            showLoading.value = false
            true
        }
    }

    /**
     * Saves the accepted denominations of the coin acceptor (type 0) or the bill validator
     * (type 1) and sends the matching enable mask: bit i is set when the i-th denomination of the
     * acceptor's type list is selected.
     */
    fun saveCoinsSupportDenominations(type: Int, denominations: List<DenominationBean>) {
        // Example: [0.5 selected, 1 not, 2 selected] gives selected "0.5,2" and mask bits 0 and 2,
        // so mask = 5 and enableData = "0005".
        val selected = denominations.filter { it.isSelect }.joinToString(",") { it.denomination }
        var mask = 0
        denominations.forEachIndexed { index, bean -> if (bean.isSelect) mask = mask or (1 shl index) }
        // Only the low 16 bits are kept, so selections at index 16 or above do not appear in the
        // mask.
        val enableData = String.format("%04X", mask and 0xFFFF)
        // Any type other than 0 is handled as the bill validator.
        if (type == 0) {
            YsDataStore.putData("YS_MDB_COIN_DENOMINATION_INFO", selected)
            YsDataStore.putData("YS_MDB_ENABLE_DATA_COIN", enableData)
            MDB5ScreenController.setCoinEnableParam(enableData) {
                YsLog.getInstance().i("CommPayMethodViewModel", "coin enable $enableData result=$it")
            }
        } else {
            // The same two values are saved under bill keys and sent through the bill enable call.
            // The result is only logged.
            YsDataStore.putData("YS_MDB_BILL_DENOMINATION_INFO", selected)
            YsDataStore.putData("YS_MDB_ENABLE_DATA_BILL", enableData)
            MDB5ScreenController.setBillEnableParam(enableData) {
                YsLog.getInstance().i("CommPayMethodViewModel", "bill enable $enableData result=$it")
            }
        }
    }

    init {
        //同步MDB暂存开关状态
        viewModelScope.launch {
            // Collects for as long as viewModelScope is active, so changes from the MDB controller
            // overwrite the paper money temporary save switch.
            MDBController.getInstance().switchTemporary.collect { state ->
                pagerMoneyTempSaveEnable.value = state
            }
        }

        viewModelScope.launch {
            // "NONE" is always the first option, followed by each serial device path PortUtils
            // reports.
            chooseCashPayPortList.value = PortUtils.getAllDevicesPath().let {
                listOf("NONE").plus(it).toMutableList()
            }
        }
    }
}
