/*
 * Renders the cash-payment part of a payment settings screen as one Compose column, drawn through
 * the class's invoke(). Each setting lives in MutableState owned by the caller; a toggle or
 * confirm writes that state, saves it through YsDataManager and, for hardware-backed options,
 * sends a command through MDB5ScreenController or MDBController. Rows nest by state: everything
 * below the cash switch needs isMdbPayEnabled, and child rows appear only while their parent
 * switch or fold is on. Amount fields keep the typed text apart from the committed Int, which only
 * the confirm button parses and saves. Device-dependent actions check for the coin or bill device
 * at click time and otherwise show a toast.
 */
package com.ys.background.compose2.paymode

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import com.ys.andoid.Constants
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleTextFieldBtn2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleUnfold2
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.constant.CommpayHelpType
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Composable body of the cash-payment settings section. Every by-delegated property writes
 * straight through to the MutableState passed in, so the caller owns that state and recomposes on
 * each change.
 */
internal class CashPaySettings(
    private val driverType: Int,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val designAdapter: DesignAdapter,
    private val viewModel: CommPayMethodViewModel,
    private val singleCoinInsertionFocus: FocusScrollLogic,
    private val changeLackFocus: FocusScrollLogic,
    private val changeTotalFocus: FocusScrollLogic,
    driverBoardPaymentState: MutableState<Boolean>,
    private val tag: String,
    isMdbPayEnabledState: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val focusManager: FocusManager,
    private val forceHideKeyboard: State<(Context) -> Unit>,
    showMdbDebugState: MutableState<Boolean>,
    private val selectedFaultType: MutableState<String>,
    private val selectedActionType: MutableState<String>,
    private val selectedQueryParam: MutableState<String>,
    private val selectedSetParam: MutableState<String>,
    setParamInputValueState: MutableState<String>,
    chooseCashPayTypeState: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    chooseCashPayPortState: MutableState<String>,
    shipFailAutoRefundEnableState: MutableState<Boolean>,
    closeConfirmDialogEnableState: MutableState<Boolean>,
    showCommpayTypeDialogState: MutableState<CommpayHelpType?>,
    isShowCanUseMoneyEnableState: MutableState<Boolean>,
    showCoinPaySelectorState: MutableState<Boolean>,
    showSupportCoinTypeDialogState: MutableState<Boolean>,
    openChangeMoneyEnableState: MutableState<Boolean>,
    showPagerPaySelectorState: MutableState<Boolean>,
    showSupportPagerTypeDialogState: MutableState<Boolean>,
    showConfirmClearCashDialogState: MutableState<Boolean>,
    singleCoinInsertionEnableState: MutableState<Boolean>,
    singleCoinInsertionValueInputState: MutableState<String>,
    private val view: View,
    singleCoinInsertionValueState: MutableIntState,
    manualChangeMoneyEnableState: MutableState<Boolean>,
    noExpendNoRefundEnableState: MutableState<Boolean>,
    showChangeMoneyEnableState: MutableState<Boolean>,
    pagerMoneyTempSaveEnableState: MutableState<Boolean>,
    moneyLackGoOnPutState: MutableState<Boolean>,
    changeMoneyLackTipEnableState: MutableState<Boolean>,
    changeMoneyLackValueInputState: MutableState<String>,
    changeMoneyLackValueState: MutableIntState,
    changeMoneyLackRefuseEnableState: MutableState<Boolean>,
    changeMoneyLackRefuseValueInputState: MutableState<String>,
    changeMoneyLackRefuseValueState: MutableIntState,
    showMoneyPreStoreDialogState: MutableState<Boolean>,
    showConfirmClearCoinsDialogState: MutableState<Boolean>,
    changeMoneyTotalInputState: MutableState<String>,
    changeMoneyTotalState: MutableIntState,
    swallowCoinEnableState: MutableState<Boolean>,
    swallowCoinTimeState: MutableIntState
) {
    // Backs the switch that is composed only when driverType is 5001; with any other driver type
    // nothing here reads or writes it.
    private var isDriverBoardPaymentEnabled by driverBoardPaymentState
    // Gates the whole block below the cash-payment switch and is written only by that switch's
    // callback, just before viewModel.setMDBPayEnabled(), which takes no argument.
    private var isMdbPayEnabled by isMdbPayEnabledState
    // Set to true only by a long press on the cash-payment title; nothing here sets it back to
    // false, so closing the debug view is left to whoever reads showMdbDebugState.
    private var showMdbDebug by showMdbDebugState
    // Cleared to an empty string each time the debug view is opened, so a value typed in an
    // earlier session does not carry over.
    private var setParamInputValue by setParamInputValueState
    // Text of the type menu; each selection replaces it and saves it with setChooseCashPayType.
    private var chooseCashPayType by chooseCashPayTypeState
    // Shown as the current text of the port menu; a new selection also triggers an MDB re-login.
    private var chooseCashPayPort by chooseCashPayPortState
    private var isShipFailAutoRefundEnable by shipFailAutoRefundEnableState
    private var isCloseConfirmDialogEnable by closeConfirmDialogEnableState
    // Nullable, with null meaning no help dialog. Each help icon stores a different
    // CommpayHelpType, and none of the callbacks here resets it.
    private var showCommpayTypeDialog by showCommpayTypeDialogState
    // Backs the purchase-screen balance switch; saved with setShowCanUseMoney on each toggle.
    private var isShowCanUseMoneyEnable by isShowCanUseMoneyEnableState
    // Fold state of the coin section; its only writer is the LayoutTitleUnfold2 callback below.
    private var showCoinPaySelector by showCoinPaySelectorState
    private var showSupportCoinTypeDialog by showSupportCoinTypeDialogState
    // Changes only when a coin device exists at toggle time; otherwise the switch keeps its
    // previous value.
    private var isOpenChangeMoneyEnable by openChangeMoneyEnableState
    private var showPagerPaySelector by showPagerPaySelectorState
    private var showSupportPagerTypeDialog by showSupportPagerTypeDialogState
    private var showConfirmClearCashDialog by showConfirmClearCashDialogState
    // Controls whether the cap amount field is composed; turning it off also re-sends the stored
    // bill and coin enable data.
    private var isSingleCoinInsertionEnable by singleCoinInsertionEnableState
    // Raw text of the single-insertion cap field, updated on every keystroke; it may hold text
    // that does not parse, since only the confirm button converts it.
    private var singleCoinInsertionValueInput by singleCoinInsertionValueInputState
    // Committed cap, assigned only after a successful parse on confirm and then saved.
    private var singleCoinInsertionValue by singleCoinInsertionValueState
    private var isManualChangeMoneyEnable by manualChangeMoneyEnableState
    private var isNoExpendNoRefundEnable by noExpendNoRefundEnableState
    private var isShowChangeMoneyEnable by showChangeMoneyEnableState
    // Changed only inside the setEcrowParam callback after a "0" result, never directly from the
    // switch's checked value.
    private var isPagerMoneyTempSaveEnable by pagerMoneyTempSaveEnableState
    // Backs the child switch shown only while temp save is on; its saved value is kept while that
    // row is hidden.
    private var isMoneyLackGoOnPutEnable by moneyLackGoOnPutState
    private var isChangeMoneyLackTipEnable by changeMoneyLackTipEnableState
    // Raw text of the low-change tip threshold; non-digits are kept here and stripped only on
    // confirm.
    private var changeMoneyLackValueInput by changeMoneyLackValueInputState
    private var changeMoneyLackValue by changeMoneyLackValueState
    // When switched off, the stored bill enable data is re-sent; when on, its threshold field is
    // composed.
    private var isChangeMoneyLackRefuseEnable by changeMoneyLackRefuseEnableState
    private var changeMoneyLackRefuseValueInput by changeMoneyLackRefuseValueInputState
    // Committed refuse threshold; its field parses the raw text without filtering, unlike the tip
    // threshold field.
    private var changeMoneyLackRefuseValue by changeMoneyLackRefuseValueState
    // Raised only after the bill device answers "0" to the pre-store enable command.
    private var showMoneyPreStoreDialog by showMoneyPreStoreDialogState
    private var showConfirmClearCoinsDialog by showConfirmClearCoinsDialogState
    // Raw capacity text; like the other amount fields it is parsed only on confirm.
    private var changeMoneyTotalInput by changeMoneyTotalInputState
    // Committed change capacity; the confirm button sends it to the device with
    // setRecycleCapaParam before saving it.
    private var changeMoneyTotal by changeMoneyTotalState
    // Besides being saved, each change stops the swallow job and, when turned on, starts it again.
    private var isSwallowCoinEnable by swallowCoinEnableState
    // Swallow delay as an Int; the menu shows it with toString() and writes it back from the
    // chosen option with toInt().
    private var swallowCoinTime by swallowCoinTimeState

    // Builds the section on every recomposition. Reading the delegated properties here subscribes
    // this scope to the caller's states, so a change to any of them redraws the affected rows. All
    // writes to YsDataManager and the controllers sit inside click, check or selection callbacks,
    // so they run only on user action and never during composition.
    @Composable
    operator fun invoke() {
        // Everything below the cash-payment switch exists only while isMdbPayEnabled is true.
        // Turning it off removes those rows and their focus modifiers from composition.
        Column(Modifier) {
            // 仅该驱动类型显示串口透传开关
            if (driverType == 5001) {
                // The state is assigned before viewModel.setDriverBoardPayment(), which takes no
                // argument, and the log line reads the property after that assignment, so it
                // records the new value; toggling on logs true.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_driver_board_payment",
                        R.string.driver_board_payment
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isDriverBoardPaymentEnabled,
                    onCheckedChange = {
                        isDriverBoardPaymentEnabled = it
                        viewModel.setDriverBoardPayment()
                        YsLog.getInstance().d(tag, "串口透传开关 = $isDriverBoardPaymentEnabled")
                    }
                )

                // Placed inside the driverType check so that, for any other driver type, no empty
                // gap is left above the cash-payment switch.
                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
            }

            // The title tap is separate from the switch. It opens the MDB debug view instead of
            // toggling anything.
            LayoutTitleSwitch2(
                title = localizedStr(cachedStringsMap, 
                    "bg_pay_often_cash_pay",
                    R.string.shop_car_cash_payment
                ),
                titleColor = R.color.background_bg_text,
                titleSize = 12f,
                showHelp = false,
                checked = isMdbPayEnabled,
                onCheckedChange = {
                    isMdbPayEnabled = it
                    viewModel.setMDBPayEnabled()
                    // 确保开关状态变化后立即隐藏键盘
                    hideKeyboardAndClearFocusSmoothly(
                        keyboardController,
                        context,
                        focusManager,
                        forceHideKeyboard
                    )
                    YsLog.getInstance().d(tag, "现金支付 = $isMdbPayEnabled")
                },
                onHelpClick = {},
                onLongPress = {
                    showMdbDebug = true
                    initMdbStrings(cachedStringsMap, 
                        selectedFaultType,
                        selectedActionType,
                        selectedQueryParam,
                        selectedSetParam
                    )
                    setParamInputValue = ""
                    viewModel.checkResult.value = ""
                }
            )

            // Typed amounts and child switch states are not cleared when the cash switch is turned
            // off; they stay in the caller's states and come back with their old values when it is
            // turned on again.
            if (isMdbPayEnabled) {
                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Both the cash-pay type menu and the port menu are hidden for this one main board
                // type. On that board, neither the type nor the port can be changed from here.
                if (YsDataManager.getMainBoardType() != Constants.MAIN_BOARD_TYPE_LIST_OTHER[2]) {
                    // On selection the new type is stored in state and saved synchronously through
                    // YsDataManager, and only then is CashPayTypeLog launched on Dispatchers.IO;
                    // the log is the only step moved off the calling thread. The option list is
                    // read straight from viewModel.chooseCashPayTypeList on each composition.
                    ColumnDropdownMenu(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_choose_cash_pay_type",
                            R.string.bg_choose_cash_pay_type
                        ),
                        titleColorRes = R.color.background_bg_text,
                        text = chooseCashPayType,
                        textFontSize = 12f,
                        dialogList = viewModel.chooseCashPayTypeList,
                        onOptionSelected = {
                            chooseCashPayType = it
                            YsDataManager.setChooseCashPayType(chooseCashPayType)
                            coroutineScope.launch(
                                Dispatchers.IO,
                                block = CashPayTypeLog(tag, it)
                            )
                        })

                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // Unlike the type menu, the option list here is read through .value, so the
                    // menu shows whatever chooseCashPayPortList holds at the last recomposition.
                    // The port is saved before MDBController.reLogin() is called, so the stored
                    // port is already the new one when the re-login starts; the log runs last, on
                    // Dispatchers.IO, through CashPayPortLog.
                    ColumnDropdownMenu(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_set_cash_pay_type_port",
                            R.string.bg_set_cash_pay_type_port
                        ),
                        titleColorRes = R.color.background_bg_text,
                        text = chooseCashPayPort,
                        textFontSize = 12f,
                        dialogList = viewModel.chooseCashPayPortList.value,
                        onOptionSelected = {
                            chooseCashPayPort = it
                            YsDataManager.setChooseCashPayPort(chooseCashPayPort)
                            // 保存串口信息后重新登录MDB
                            MDBController.getInstance().reLogin()
                            coroutineScope.launch(
                                Dispatchers.IO,
                                block = CashPayPortLog(tag, it)
                            )
                        })

                    // Kept inside the board-type check, so on the excluded board the refund switch
                    // follows the first spacer directly.
                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
                }

                // Saves the flag, then hides the keyboard and clears focus, since an amount field
                // elsewhere in the section may still hold focus with the keyboard open when the
                // user taps a switch.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_ship_fail_auto_refund",
                        R.string.bg_ship_fail_auto_refund
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isShipFailAutoRefundEnable,
                    onCheckedChange = {
                        isShipFailAutoRefundEnable = it
                        YsDataManager.setShipFailAutoRefund(isShipFailAutoRefundEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance().d(tag, "出货失败自动退款 = $isShipFailAutoRefundEnable")
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // The help icon sets showCommpayTypeDialog to COMMPAY_CONFIRM_BUY, and the caller
                // composes the dialog from that state. The switch itself only saves the flag with
                // setCloseConfirmDialog and hides the keyboard.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_close_confirm_dialog",
                        R.string.bg_enable_confirm_dialog
                    ),
                    showHelp = true,
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isCloseConfirmDialogEnable,
                    onCheckedChange = {
                        isCloseConfirmDialogEnable = it
                        YsDataManager.setCloseConfirmDialog(isCloseConfirmDialogEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance().d(tag, "确认购买弹窗 = $isCloseConfirmDialogEnable")
                    },
                    onHelpClick = {
                        showCommpayTypeDialog = CommpayHelpType.COMMPAY_CONFIRM_BUY
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Follows the same save-then-hide-keyboard order as the switches around it, but
                // writes no log line.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_purchase_screen_shows_balance",
                        R.string.bg_show_can_use_money
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isShowCanUseMoneyEnable,
                    onCheckedChange = {
                        isShowCanUseMoneyEnable = it
                        YsDataManager.setShowCanUseMoney(isShowCanUseMoneyEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // The callback passes the new fold state and is the only writer of
                // showCoinPaySelector; no initial fold value is passed to LayoutTitleUnfold2 from
                // here.
                LayoutTitleUnfold2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_cash_pay_coin",
                        R.string.bg_cash_pay_coin
                    ),
                    showUpDown = {
                        showCoinPaySelector = it
                    },
                )

                // The child rows are shown only while the coin section is unfolded. The fold state
                // is view-only and is never persisted here.
                if (showCoinPaySelector) {
                    // Inside the fold, so this spacer and both coin rows disappear together when
                    // it collapses.
                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // The device check runs on each click rather than once at composition, so a
                    // coin device that appears after the screen opened is picked up on the next
                    // tap.
                    LayoutTitleButton2(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_support_coin_amount",
                            R.string.bg_support_coin_amount
                        ),
                        button = localizedStr(cachedStringsMap, 
                            "bg_set",
                            R.string.bg_set
                        ),
                        buttonHeight = 28f,
                        showIndicator = true,
                        onClick = {
                            // 硬币器是否存在
                            if (MDB5ScreenController.isCoinDeviceExist()) {
                                // Only raises the flag; the supported-coin dialog is composed
                                // elsewhere from showSupportCoinTypeDialogState.
                                showSupportCoinTypeDialog = true
                            } else {
                                // Shown at tap time when no coin device is found; the dialog flag
                                // stays unchanged.
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "bg_pay_often_coin_machine_unavailable",
                                        R.string.bg_pay_often_coin_machine_unavailable
                                    )
                                )
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // The keyboard is hidden on every tap, but the state changes only when a coin
                    // device exists. Without one the switch keeps its old value and a toast is
                    // shown. With one, turning on sends setChangeParam(1) and turning off sends 0;
                    // the result code is only logged and does not affect the saved flag.
                    LayoutTitleSwitch2(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_open_change_money",
                            R.string.bg_open_change_money
                        ),
                        titleColor = R.color.background_bg_text_child,
                        checked = isOpenChangeMoneyEnable,
                        titleSize = 11f,
                        showDivider = true,
                        onCheckedChange = {
                            hideKeyboardAndClearFocusSmoothly(
                                keyboardController,
                                context,
                                focusManager,
                                forceHideKeyboard
                            )
                            if (MDB5ScreenController.isCoinDeviceExist()) {
                                // Assigning first makes the command below read the new value:
                                // turning the switch on yields 1.
                                isOpenChangeMoneyEnable = it
                                // Saved before the device command, so the stored flag matches the
                                // switch even before the result arrives.
                                YsDataManager.setOpenChangeMoney(isOpenChangeMoneyEnable)

                                // 设置硬币找零开关
                                MDB5ScreenController.setChangeParam(if (isOpenChangeMoneyEnable) 1 else 0) {
                                    // The result is logged under the fixed "CommPayMethod" tag and
                                    // is not checked.
                                    YsLog.getInstance().i("CommPayMethod", "设置硬币找零开关结果: resultCode=$it")
                                }
                                YsLog.getInstance().d(tag, "开启找零 = $isOpenChangeMoneyEnable")
                            } else {
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "bg_pay_often_coin_machine_unavailable",
                                        R.string.bg_pay_often_coin_machine_unavailable
                                    )
                                )
                            }
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Same pattern as the coin fold: the callback alone writes showPagerPaySelector,
                // which controls the two paper-money rows below.
                LayoutTitleUnfold2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_cash_pay_paper_money",
                        R.string.bg_cash_pay_paper_money
                    ),
                    showUpDown = {
                        showPagerPaySelector = it
                    },
                )

                // Both bill rows are composed only while the paper-money fold is open.
                if (showPagerPaySelector) {
                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // Uses isBillCoinDeviceExist, the bill-side check, and opens the
                    // supported-notes dialog only when it returns true.
                    LayoutTitleButton2(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_support_pager_amount",
                            R.string.bg_support_pager_amount
                        ),
                        button = localizedStr(cachedStringsMap, 
                            "bg_set",
                            R.string.bg_set
                        ),
                        buttonHeight = 28f,
                        showIndicator = true,
                        onClick = {
                            // 纸币器是否存在
                            if (MDB5ScreenController.isBillCoinDeviceExist()) {
                                // Raised only when the bill device check has passed.
                                showSupportPagerTypeDialog = true
                            } else {
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "bg_pay_often_bill_machine_unavailable",
                                        R.string.bg_pay_often_bill_machine_unavailable
                                    )
                                )
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // Does not clear anything itself; after the bill device check it only raises
                    // showConfirmClearCashDialog, and the clearing is left to whatever handles
                    // that confirmation.
                    LayoutTitleButton2(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_clear_all_pager_money",
                            R.string.bg_clear_all_pager_money
                        ),
                        button =  localizedStr(cachedStringsMap, 
                            "bg_pay_often_execute",
                            R.string.execute
                        ),
                        buttonHeight = 28f,
                        showIndicator = true,
                        onClick = {
                            // 纸币器是否存在
                            if (MDB5ScreenController.isBillCoinDeviceExist()) {
                                // No bills are cleared until the confirmation raised here is
                                // handled.
                                showConfirmClearCashDialog = true
                            } else {
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "bg_pay_often_bill_machine_unavailable",
                                        R.string.bg_pay_often_bill_machine_unavailable
                                    )
                                )
                            }
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Turning the cap off re-sends the stored bill and coin enable data from
                // getEnableDataBill and getEnableDataCoin through setBillEnableParam and
                // setCoinEnableParam, and both results are only logged. Turning it on reads
                // MDB5ScreenController.getPayBalance() once, synchronously, wraps that value in an
                // AtomicReference and hands it to SingleCoinInsertionSwitchBalancePush. The help
                // icon stores COMMPAY_SINGLECOIN_INSERTION.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_single_coin_insertion",
                        R.string.bg_single_coin_insertion
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isSingleCoinInsertionEnable,
                    showHelp = true,
                    onCheckedChange = {
                        isSingleCoinInsertionEnable = it
                        YsDataManager.setSingleCoinInsertion(isSingleCoinInsertionEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance()
                            .d(tag, "单次最大累计投币金额开关 = $isSingleCoinInsertionEnable")

                        if (!it) {
                            // 重新设置纸币器和硬币器使能
                            MDB5ScreenController.setBillEnableParam(YsDataManager.getEnableDataBill()) { res1 ->
                                YsLog.getInstance()
                                    .d(tag, "单次最大累计投币金额开关关闭  纸币器使能= $res1")
                            }

                            // 设置硬币使能
                            MDB5ScreenController.setCoinEnableParam(YsDataManager.getEnableDataCoin()) { res2 ->
                                YsLog.getInstance()
                                    .d(tag, "单次最大累计投币金额开关关闭  硬器使能= $res2")
                            }
                        } else {
                            // 单次最大累计投币金额开关开启，主动查询一次投币金额
                            val payBalance = AtomicReference(MDB5ScreenController.getPayBalance())
                            // No dispatcher is given, so the block runs in coroutineScope's own
                            // context; the balance it receives is the one read at the moment of
                            // the toggle, not a later value.
                            coroutineScope.launch(
                                block = SingleCoinInsertionSwitchBalancePush(payBalance)
                            )
                        }
                    },
                    onHelpClick = {
                        showCommpayTypeDialog = CommpayHelpType.COMMPAY_SINGLECOIN_INSERTION
                    }
                )

                // The amount field is shown only while the cap switch is on. Its text lives in a
                // separate String state from the committed Int value, so typing alone never
                // changes the saved cap.
                if (isSingleCoinInsertionEnable) {

                    // Part of the conditional block, so this gap goes away together with the
                    // field.
                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // The modifier attaches singleCoinInsertionFocus's requester and mirrors each
                    // focus change into its isFocused state, which the caller can observe. Every
                    // keystroke is logged. KeyboardType.Phone still offers characters such as +
                    // and #, so the text may not be a valid number.
                    LayoutTitleTextFieldBtn2(
                        modifier = Modifier
                            .focusRequester(singleCoinInsertionFocus.focusRequester)
                            .onFocusChanged { focusState ->
                                singleCoinInsertionFocus.isFocused.value = focusState.isFocused
                            },
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_single_coin_insertion_value",
                            R.string.bg_single_coin_insertion_value
                        ),
                        hint = "",
                        value = singleCoinInsertionValueInput,
                        onValueChange = {
                            singleCoinInsertionValueInput = it
                            YsLog.getInstance().d(
                                tag, "单次最大累计投币金额输入值 = $singleCoinInsertionValueInput")
                        },
                        showDivider = true,
                        keyboardType = KeyboardType.Phone,
                        btnText = localizedStr(cachedStringsMap, 
                            "bg_pay_often_confirm",
                            R.string.confirm
                        ),
                        onClick = {
                            if (singleCoinInsertionValueInput.isBlank()) {
                                // An empty or whitespace-only entry stops here with a toast;
                                // nothing is parsed or saved.
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "tip_input_amount_empty",
                                        R.string.tip_input_amount_empty
                                    )
                                )
                                return@LayoutTitleTextFieldBtn2
                            }

                            singleCoinInsertionValue = if (TextUtils.isEmpty(singleCoinInsertionValueInput)) {
                                0
                            } else {
                                // toIntOrNull returns null for text such as "12a" or a value past
                                // Int range like "3000000000", and the click then ends silently
                                // with no toast and no save. With "50" the cap becomes 50 and is
                                // saved, a success toast follows, the keypad is closed through
                                // closeKeyPad, and the current balance is read and pushed through
                                // SingleCoinInsertionValueBalancePush, as when the switch is
                                // turned on.
                                singleCoinInsertionValueInput.toIntOrNull() ?: return@LayoutTitleTextFieldBtn2
                            }

                            YsDataManager.setSingleCoinInsertionValue(singleCoinInsertionValue)

                            YsLog.getInstance()
                                .d(tag, "单次最大累计投币金额 = $singleCoinInsertionValue")

                            YsUITools.showText(
                                context, localizedStr(cachedStringsMap, 
                                    "bg_pay_often_setting_success",
                                    R.string.setting_success
                                )
                            )

                            // 关闭键盘
                            closeKeyPad(context, view)

                            val payBalance = AtomicReference(MDB5ScreenController.getPayBalance())
                            coroutineScope.launch(
                                block = SingleCoinInsertionValueBalancePush(payBalance)
                            )
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Saves the manual-change flag and hides the keyboard; no device command is sent.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_manual_change_money",
                        R.string.bg_manual_change_money
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isManualChangeMoneyEnable,
                    onCheckedChange = {
                        isManualChangeMoneyEnable = it
                        YsDataManager.setManualChangeMoney(isManualChangeMoneyEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance().d(tag, "手动找零 = $isManualChangeMoneyEnable")
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Same save-and-hide pattern; the help icon stores COMMPAY_NOEXPEND_NOREFUND for
                // the caller's help dialog.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_no_expend_no_refund",
                        R.string.bg_no_expend_no_refund
                    ),
                    showHelp = true,
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isNoExpendNoRefundEnable,
                    onCheckedChange = {
                        isNoExpendNoRefundEnable = it
                        YsDataManager.setNoExpendNoRefund(isNoExpendNoRefundEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance().d(tag, "不消费不退款 = $isNoExpendNoRefundEnable")
                    },
                    onHelpClick = {
                        showCommpayTypeDialog = CommpayHelpType.COMMPAY_NOEXPEND_NOREFUND
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Only changes what the shopping page shows; no device command is sent from here.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_show_change_money",
                        R.string.bg_show_change_money
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isShowChangeMoneyEnable,
                    onCheckedChange = {
                        isShowChangeMoneyEnable = it
                        YsDataManager.setShowChangeMoney(isShowChangeMoneyEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance()
                            .d(tag, "购物页面显示可找零金额 = $isShowChangeMoneyEnable")
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // The new checked value passed in is ignored. Instead setEcrowParam receives the
                // inverse of the current state as 1 or 0: from off it sends 1, from on it sends 0.
                // The switch flips and the flag is saved only inside the result callback, so the
                // row shows the old state until the device answers and keeps it if the answer is
                // not "0".
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_pager_money_temp_save",
                        R.string.bg_pager_money_temp_save
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isPagerMoneyTempSaveEnable,
                    showHelp = true,
                    onCheckedChange = {
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )

                        MDB5ScreenController.setEcrowParam(if (isPagerMoneyTempSaveEnable) 0 else 1) {
                            YsLog.getInstance().i("CommPayMethod", "设置暂存开关结果: resultCode=$it")
                            // Any code other than "0" leaves both the state and the saved flag
                            // unchanged; the code is still logged above.
                            if (it == "0") {
                                // 点击设置操作后得到的设置结果为设置成功则实时更新界面
                                isPagerMoneyTempSaveEnable = !isPagerMoneyTempSaveEnable
                                // Saves the value after the flip, so going from off to on with a
                                // "0" result stores true.
                                YsDataManager.setPagerMoneyTempSave(isPagerMoneyTempSaveEnable)
                            }
                        }
                    },
                    onHelpClick = {
                        showCommpayTypeDialog = CommpayHelpType.COMMPAY_MONEYTEMP_SAVE
                    }
                )

                // The continue-inserting option only makes sense while paper money is held in
                // escrow, so it is shown only while temp save is on.
                if (isPagerMoneyTempSaveEnable) {

                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // No titleColor is passed, so this child row uses LayoutTitleSwitch2's default
                    // colour together with the smaller size 11 and a divider.
                    LayoutTitleSwitch2(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_money_lack_go_on_put",
                            R.string.bg_money_lack_go_on_put
                        ),
                        titleSize = 11f,
                        showDivider = true,
                        checked = isMoneyLackGoOnPutEnable,
                        onCheckedChange = {
                            isMoneyLackGoOnPutEnable = it
                            YsDataManager.setMoneyLackGoOnPut(isMoneyLackGoOnPutEnable)
                            hideKeyboardAndClearFocusSmoothly(
                                keyboardController,
                                context,
                                focusManager,
                                forceHideKeyboard
                            )
                            YsLog.getInstance()
                                .d(tag, "投入金额不足时支持继续投币 = $isMoneyLackGoOnPutEnable")
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Here the keyboard is hidden before the state is written, the reverse of most
                // switches in this section; the saved flag is the same either way.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_change_money_lack_tip",
                        R.string.bg_change_money_lack_tip
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isChangeMoneyLackTipEnable,
                    onCheckedChange = {
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        isChangeMoneyLackTipEnable = it
                        YsDataManager.setChangeMoneyLackTip(isChangeMoneyLackTipEnable)
                        YsLog.getInstance()
                            .d(tag, "找零余额不足提醒 = $isChangeMoneyLackTipEnable")
                    }
                )

                // Hidden along with its field when the tip switch is off; the threshold typed
                // earlier stays in changeMoneyLackValueInputState.
                if (isChangeMoneyLackTipEnable) {

                    // This field has no inputRegex, so any characters may be typed. Non-digits are
                    // stripped on confirm.
                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // Focus changes are mirrored into changeLackFocus. On confirm only digits are
                    // kept before parsing, so "1,5a0" becomes "150" and saves 150. The value goes
                    // only to YsDataManager; no device command is sent.
                    LayoutTitleTextFieldBtn2(
                        modifier = Modifier
                            .focusRequester(changeLackFocus.focusRequester)
                            .onFocusChanged { focusState ->
                                changeLackFocus.isFocused.value = focusState.isFocused
                            },
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_change_money_lack_value",
                            R.string.bg_change_money_lack_value
                        ),
                        hint = "",
                        value = changeMoneyLackValueInput,
                        keyboardType = KeyboardType.Phone,
                        onValueChange = {
                            changeMoneyLackValueInput = it
                            YsLog.getInstance().d(tag, "找零余额不足时提醒预警值输入值 = $changeMoneyLackValueInput")
                        },
                        btnText = localizedStr(cachedStringsMap, 
                            "bg_pay_often_confirm",
                            R.string.confirm
                        ),
                        onClick = {
                            if (changeMoneyLackValueInput.isBlank()) {
                                // Whitespace-only text counts as blank, so "  " stops here with a
                                // toast.
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "tip_input_amount_empty",
                                        R.string.tip_input_amount_empty
                                    )
                                )
                                return@LayoutTitleTextFieldBtn2
                            }

                            // 只保留输入中的数字
                            val digits = changeMoneyLackValueInput.filter { it.isDigit() }
                            changeMoneyLackValue = if (TextUtils.isEmpty(digits)) {
                                // Reached when the text is non-blank but has no digits, such as
                                // "abc"; the threshold is then saved as 0 and the success toast
                                // still appears.
                                0
                            } else {
                                // A digit run past Int range, such as "99999999999", makes
                                // toIntOrNull return null and ends the click silently.
                                digits.toIntOrNull() ?: return@LayoutTitleTextFieldBtn2
                            }

                            YsDataManager.setChangeMoneyLackValue(changeMoneyLackValue)

                            YsLog.getInstance().d(tag, "找零余额不足时提醒预警值 = $changeMoneyLackValue")

                            YsUITools.showText(
                                context, localizedStr(cachedStringsMap, 
                                    "bg_pay_often_setting_success",
                                    R.string.setting_success
                                )
                            )

                            // 关闭键盘
                            closeKeyPad(context, view)
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Turning the option off re-sends the stored bill enable data through
                // setBillEnableParam and logs the result; turning it on sends no command from
                // here. Coin enable is not touched in either direction.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_change_money_lack_refuse",
                        R.string.bg_change_money_lack_refuse
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isChangeMoneyLackRefuseEnable,
                    onCheckedChange = {
                        isChangeMoneyLackRefuseEnable = it
                        YsDataManager.setChangeMoneyLackRefuse(isChangeMoneyLackRefuseEnable)
                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance()
                            .d(tag, "可找零余额不足时禁收纸币 = $isChangeMoneyLackRefuseEnable")

                        if (!isChangeMoneyLackRefuseEnable) {
                            // 重新设置纸币器使能
                            MDB5ScreenController.setBillEnableParam(YsDataManager.getEnableDataBill()) { res1 ->
                                YsLog.getInstance()
                                    .d(tag, "可找零余额不足时禁收纸币关闭  纸币器使能= $res1")
                            }
                        }
                    }
                )

                // The refuse threshold field exists only while this switch is on.
                if (isChangeMoneyLackRefuseEnable) {

                    Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                    // This field shares changeLackFocus with the low-change tip field above. Both
                    // can be visible at the same time.
                    LayoutTitleTextFieldBtn2(
                        modifier = Modifier
                            .focusRequester(changeLackFocus.focusRequester)
                            .onFocusChanged { focusState ->
                                changeLackFocus.isFocused.value = focusState.isFocused
                            },
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_change_money_lack_refuse_value",
                            R.string.bg_change_money_lack_refuse_value
                        ),
                        hint = "",
                        value = changeMoneyLackRefuseValueInput,
                        onValueChange = {
                            changeMoneyLackRefuseValueInput = it
                            YsLog.getInstance()
                                .d(
                                    tag,
                                    "可找零余额低于多少时禁收纸币输入值 = $changeMoneyLackRefuseValueInput"
                                )
                        },
                        showDivider = true,
                        keyboardType = KeyboardType.Phone,
                        btnText = localizedStr(cachedStringsMap, 
                            "bg_pay_often_confirm",
                            R.string.confirm
                        ),
                        onClick = {
                            if (changeMoneyLackRefuseValueInput.isBlank()) {
                                // Blank input, including spaces only, shows the empty-amount toast
                                // and saves nothing.
                                YsUITools.showText(
                                    context,
                                    localizedStr(cachedStringsMap, 
                                        "tip_input_amount_empty",
                                        R.string.tip_input_amount_empty
                                    )
                                )
                                return@LayoutTitleTextFieldBtn2
                            }

                            changeMoneyLackRefuseValue = if (TextUtils.isEmpty(changeMoneyLackRefuseValueInput)) {
                                0
                            } else {
                                // No digit filter here, unlike the tip threshold: "1.5" or "abc"
                                // gives null and the click ends silently. The log line below
                                // prints the raw input text rather than the parsed Int.
                                changeMoneyLackRefuseValueInput.toIntOrNull() ?: return@LayoutTitleTextFieldBtn2
                            }

                            YsDataManager.setChangeMoneyLackRefuseValue(changeMoneyLackRefuseValue)

                            YsLog.getInstance()
                                .d(
                                    tag,
                                    "可找零余额低于多少时禁收纸币 = $changeMoneyLackRefuseValueInput"
                                )

                            YsUITools.showText(
                                context, localizedStr(cachedStringsMap, 
                                    "bg_pay_often_setting_success",
                                    R.string.setting_success
                                )
                            )

                            // 关闭键盘
                            closeKeyPad(context, view)
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Needs at least one of the bill or coin device. setPreStoraging(true) is then
                // called; when it returns true, the bill enable data is sent first and, only on a
                // "0" result, the pre-store dialog is raised and the coin enable data is sent. A
                // bill result other than "0" means no dialog and no coin enable command.
                LayoutTitleButton2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_pager_money_pre_store",
                        R.string.bg_pager_money_pre_store
                    ),
                    0f,
                    textColor = R.color.background_bg_text,
                    button = localizedStr(cachedStringsMap, 
                        "bg_pay_often_pre_store",
                        R.string.bg_pay_often_pre_store
                    ),
                    buttonHeight = 28f,
                    onClick = {
                        if (MDB5ScreenController.isBillCoinDeviceExist()
                            || MDB5ScreenController.isCoinDeviceExist()
                        ) {
                            // setPreStoraging(true) must succeed before either device is enabled.
                            // When it returns false, the first error tip is shown and no enable
                            // command is sent.
                            if (MDB5ScreenController.setPreStoraging(true)) {
                                YsLog.getInstance()?.d(tag, "钱币预存   开始")
                                // 启动预存操作
                                MDB5ScreenController.setBillEnableParam(YsDataManager.getEnableDataBill()) { res1 ->
                                    if (res1 == "0") {
                                        YsLog.getInstance()?.d(tag, "钱币预存   纸币器使能成功")
                                        // Raised before the coin command is sent, so the dialog
                                        // appears whatever the coin result turns out to be.
                                        showMoneyPreStoreDialog = true

                                        // 设置硬币使能
                                        MDB5ScreenController.setCoinEnableParam(YsDataManager.getEnableDataCoin()) { res2 ->
                                            if (res2 == "0") {
                                                // Only a "0" coin result is logged; any other code
                                                // passes without a message.
                                                YsLog.getInstance()?.d(tag, "钱币预存   硬币器使能成功")
                                            }
                                        }
                                    }
                                }

                            } else {
                                YsUITools.showText(
                                    context, localizedStr(cachedStringsMap, 
                                        "bg_coin_storage_error_tips",
                                        R.string.bg_coin_storage_error_tips
                                    )
                                )
                            }
                        } else {
                            // Shown when neither device exists; setPreStoraging is never called on
                            // this path.
                            YsUITools.showText(
                                context, localizedStr(cachedStringsMap, 
                                    "bg_coin_storage_error_tips2",
                                    R.string.bg_coin_storage_error_tips2
                                )
                            )
                        }
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Only raises showConfirmClearCoinsDialog; unlike the bill actions, no device
                // check is made before opening the confirmation.
                LayoutTitleButton2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_coins",
                        R.string.bg_pay_often_coins_clear
                    ),
                    0f,
                    textColor = R.color.background_bg_text,
                    button = localizedStr(cachedStringsMap, 
                        "bg_pay_often_coins_emptied",
                        R.string.bg_pay_often_coins_emptied
                    ),
                    buttonHeight = 28f,
                    onClick = {
                        showConfirmClearCoinsDialog = true
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // Always shown while cash payment is on. Focus changes are mirrored into
                // changeTotalFocus. On confirm the parsed capacity is sent with
                // setRecycleCapaParam, then saved, logged and confirmed with a toast; the save and
                // toast do not wait for the device result, which is only logged. For example "200"
                // sends 200 and stores 200.
                LayoutTitleTextFieldBtn2(
                    modifier = Modifier
                        .focusRequester(singleCoinInsertionFocus.focusRequester)
                        .onFocusChanged { focusState ->
                            changeTotalFocus.isFocused.value = focusState.isFocused
                        },
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_change_money_capacity",
                        R.string.bg_change_money_capacity
                    ),
                    color = R.color.background_bg_text,
                    hint = "",
                    value = changeMoneyTotalInput,
                    onValueChange = {
                        changeMoneyTotalInput = it
                        YsLog.getInstance().d(tag, "可找零容量输入值 = $changeMoneyTotalInput")
                    },
                    showDivider = true,
                    keyboardType = KeyboardType.Phone,
                    btnText = localizedStr(cachedStringsMap, 
                        "bg_pay_often_confirm",
                        R.string.confirm
                    ),
                    onClick = {
                        if (changeMoneyTotalInput.isBlank()) {
                            YsUITools.showText(
                                context,
                                localizedStr(cachedStringsMap, 
                                    "tip_input_amount_empty",
                                    R.string.tip_input_amount_empty
                                )
                            )
                            // Leaves changeMoneyTotal unchanged and sends nothing to the device.
                            return@LayoutTitleTextFieldBtn2
                        }

                        changeMoneyTotal = if (TextUtils.isEmpty(changeMoneyTotalInput)) {
                            0
                        } else {
                            // Non-numeric or out-of-range text such as "2e3" ends the click
                            // silently, so no device command is sent and nothing is saved.
                            changeMoneyTotalInput.toIntOrNull() ?: return@LayoutTitleTextFieldBtn2
                        }

                        MDB5ScreenController.setRecycleCapaParam(changeMoneyTotal) {
                            // The result code is logged but not compared with "0"; the capacity is
                            // saved regardless.
                            YsLog.getInstance().i("CommPayMethod", "设置可找零余额容量结果: resultCode=$it")
                        }

                        YsDataManager.setChangeMoneyTotal(changeMoneyTotal)

                        YsLog.getInstance().d(tag, "可找零余额容量 = $changeMoneyTotal")

                        YsUITools.showText(
                            context, localizedStr(cachedStringsMap, 
                                "bg_pay_often_setting_success",
                                R.string.setting_success
                            )
                        )

                        // 关闭键盘
                        closeKeyPad(context, view)
                    }
                )

                Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

                // The flag is saved first. MDBController's swallow job is then stopped on every
                // toggle; turning on launches SwallowCoinSwitchJobStart, while turning off also
                // stops MDB5ScreenController's swallow job. The keyboard is hidden afterwards.
                LayoutTitleSwitch2(
                    title = localizedStr(cachedStringsMap, 
                        "bg_pay_often_swallow_coin",
                        R.string.bg_swallow_coin
                    ),
                    titleColor = R.color.background_bg_text,
                    titleSize = 12f,
                    checked = isSwallowCoinEnable,
                    onCheckedChange = {
                        isSwallowCoinEnable = it
                        YsDataManager.setSwallowCoin(isSwallowCoinEnable)

                        // 先停止吞币任务
                        MDBController.getInstance().stopSwallowCoinJob()
                        if (it) {
                            // Launched in coroutineScope's own context with no dispatcher
                            // override, after the MDBController job was stopped above.
                            coroutineScope.launch(block = SwallowCoinSwitchJobStart())
                        } else {
                            // Only the off path makes this second stop call.
                            MDB5ScreenController.stopSwallowCoinJob()
                        }

                        hideKeyboardAndClearFocusSmoothly(
                            keyboardController,
                            context,
                            focusManager,
                            forceHideKeyboard
                        )
                        YsLog.getInstance().d(tag, "长时间无交易吞币 = $isSwallowCoinEnable")
                    }
                )

                // The swallow delay menu is shown only while swallowing is enabled. Its options
                // are numeric strings, since the chosen value is parsed with toInt.
                if (isSwallowCoinEnable) {

                    // A 4 dp gap instead of the usual 12 keeps the delay menu close to its switch.
                    Spacer(modifier = Modifier.height(4f.dp(designAdapter)))

                    // Choosing "30" sets swallowCoinTime to 30, saves 30 and shows "30" as the
                    // menu text. Two coroutines are then launched independently,
                    // SwallowCoinTimeJobStart in the scope's own context and SwallowCoinTimeLog on
                    // Dispatchers.IO, with no ordering between them. An option that is not a plain
                    // integer would make toInt() throw.
                    ColumnDropdownMenu(
                        title = localizedStr(cachedStringsMap, 
                            "bg_pay_often_swallow_coin_time",
                            R.string.bg_swallow_coin_time
                        ),
                        titleFontSize = 11f,
                        text = swallowCoinTime.toString(),
                        textFontSize = 11f,
                        dialogList = viewModel.swallowCoinTimeList,
                        onOptionSelected = {
                            swallowCoinTime = it.toInt()
                            YsDataManager.setSwallowCoinTime(swallowCoinTime)

                            coroutineScope.launch(block = SwallowCoinTimeJobStart())
                            coroutineScope.launch(
                                Dispatchers.IO,
                                block = SwallowCoinTimeLog(tag, it)
                            )
                        })
                }
            }
        }
    }
}
