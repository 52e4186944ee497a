package com.ys.background.compose2.paymode

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.ui.DesignAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Adds three consecutive list items: the debug toggle, the forced fault and action controls, and
 * the query result display. The middle item gets every selection, input and dialog flag for the
 * fault, action, query and set-parameter choices, so those states must be hoisted by the caller.
 */
private fun addDebugAndFaultItems(
    cachedStringsMap: State<Map<String, String>>,
    showMdbDebug: MutableState<Boolean>,
    selectedFaultType: MutableState<Long?>,
    TAG: String,
    showFaultTypeDialog: MutableState<Boolean>,
    showParamsTitle: MutableState<Boolean>,
    model: CommPayMethodViewModel?,
    context: Context,
    selectedActionType: MutableState<Int?>,
    showActionTypeDialog: MutableState<Boolean>,
    actionInputValue: MutableState<String>,
    selectedQueryParam: MutableState<Int?>,
    showQueryParamDialog: MutableState<Boolean>,
    selectedSetParam: MutableState<Int?>,
    setParamInputValue: MutableState<String>,
    showSetParamDialog: MutableState<Boolean>,
    queryResult: MutableState<String>,
    scope: LazyListScope
) {
    // This item receives only showMdbDebug and the cached strings, so the toggle it renders is
    // separate from the fault controls added after it.
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x3x1(cachedStringsMap, showMdbDebug)
    )

    // MDB软件强制故障和动作异常
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x3x2(
            cachedStringsMap, selectedFaultType, TAG, showFaultTypeDialog, showParamsTitle, model, context,
            selectedActionType, showActionTypeDialog, actionInputValue, selectedQueryParam,
            showQueryParamDialog, selectedSetParam, setParamInputValue, showSetParamDialog
        )
    )

    // MDB查询结果显示
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x3x3(cachedStringsMap, queryResult)
    )
}

/**
 * Forwards to the shared helper so the keyboard and focus are dismissed together, using the
 * force-hide function held in state.
 */
private fun onKeyboardHideRequested(
    controller: SoftwareKeyboardController?,
    context: Context,
    manager: FocusManager,
    state: State<(Context) -> Unit>
) {
    // 隐藏键盘并清除焦点
    hideKeyboardAndClearFocusSmoothly(controller, context, manager, state)
}

/**
 * Adds the payment rows in a fixed order: mobile pay, optional online pay, card pay, the cash
 * module, the pay-method choice, then an optional trailing item. The order is also the on-screen
 * order, so moving a call reorders the settings list.
 */
private fun addPaymentItems(
    showOnlinePay: Boolean,
    changeTotalFocus: FocusScrollLogic,
    cachedStringsMap: State<Map<String, String>>,
    isYsPayEnabled: MutableState<Boolean>,
    model: CommPayMethodViewModel?,
    coroutineScope: CoroutineScope,
    TAG: String,
    designAdapter: DesignAdapter,
    context: Context,
    isOnlinePayEnabled: MutableState<Boolean>,
    showCardPayEnable: MutableState<Boolean>,
    cashPaymentItemHeight: MutableIntState,
    index: Int,
    singleCoinInsertionFocus: FocusScrollLogic,
    changeLackFocus: FocusScrollLogic,
    driverBoardPayment: MutableState<Boolean>,
    isMDBPayEnabled: MutableState<Boolean>,
    controller: SoftwareKeyboardController?,
    focusManager: androidx.compose.ui.focus.FocusManager,
    forceHideKeyboard: State<(Context) -> Unit>,
    showMdbDebug: MutableState<Boolean>,
    selectedFaultType: MutableState<Long?>,
    selectedActionType: MutableState<Int?>,
    selectedQueryParam: MutableState<Int?>,
    selectedSetParam: MutableState<Int?>,
    setParamInputValue: MutableState<String>,
    chooseCashPayType: MutableState<String>,
    chooseCashPayPort: MutableState<String>,
    shipFailAutoRefundEnable: MutableState<Boolean>,
    closeConfirmDialogEnable: MutableState<Boolean>,
    showCommpayTypeDialog: MutableState<Boolean>,
    isShowCanUseMoneyEnable: MutableState<Boolean>,
    showCoinPaySelector: MutableState<Boolean>,
    showSupportCoinTypeDialog: MutableState<Boolean>,
    openChangeMoneyEnable: MutableState<Boolean>,
    showPagerPaySelector: MutableState<Boolean>,
    showSupportPagerTypeDialog: MutableState<Boolean>,
    showConfirmClearCashDialog: MutableState<Boolean>,
    singleCoinInsertionEnable: MutableState<Boolean>,
    singleCoinInsertionValueInput: MutableState<String>,
    view: android.view.View,
    singleCoinInsertionValue: MutableIntState,
    manualChangeMoneyEnable: MutableState<Boolean>,
    noExpendNoRefundEnable: MutableState<Boolean>,
    showChangeMoneyEnable: MutableState<Boolean>,
    pagerMoneyTempSaveEnable: MutableState<Boolean>,
    moneyLackGoOnPut: MutableState<Boolean>,
    changeMoneyLackTipEnable: MutableState<Boolean>,
    changeMoneyLackValueInput: MutableState<String>,
    changeMoneyLackValue: MutableIntState,
    changeMoneyLackRefuseEnable: MutableState<Boolean>,
    changeMoneyLackRefuseValueInput: MutableState<String>,
    changeMoneyLackRefuseValue: MutableIntState,
    showMoneyPreStoreDialog: MutableState<Boolean>,
    showConfirmClearCoinsDialog: MutableState<Boolean>,
    changeMoneyTotalInput: MutableState<String>,
    changeMoneyTotal: MutableIntState,
    swallowCoinEnable: MutableState<Boolean>,
    swallowCoinTime: MutableIntState,
    isNeedSelectPayMethodEnable: MutableState<Boolean>,
    scope: LazyListScope
) {
    // 移动支付
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x6x1(
            cachedStringsMap, isYsPayEnabled, model, coroutineScope, TAG, designAdapter, context
        )
    )

    // 在线支付（扫码）
    if(showOnlinePay) {
        // The scan-to-pay row only exists when showOnlinePay is true; with it off, every item
        // after it moves up one position in the list.
        scope.item(
            content = CommPayMethod2CommPayMethod2Closure9x6x2(
                designAdapter, cachedStringsMap, isOnlinePayEnabled, model, TAG
            )
        )
    }

    // 刷卡支付
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x6x3(
            designAdapter, cachedStringsMap, showCardPayEnable, model, TAG
        )
    )

    // 现金支付模块
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x6x4(
            cashPaymentItemHeight,
            index,
            cachedStringsMap,
            designAdapter,
            model,
            singleCoinInsertionFocus,
            changeLackFocus,
            changeTotalFocus,
            driverBoardPayment,
            TAG,
            isMDBPayEnabled,
            controller,
            context,
            focusManager,
            forceHideKeyboard,
            showMdbDebug,
            selectedFaultType,
            selectedActionType,
            selectedQueryParam,
            selectedSetParam,
            setParamInputValue,
            chooseCashPayType,
            coroutineScope,
            chooseCashPayPort,
            shipFailAutoRefundEnable,
            closeConfirmDialogEnable,
            showCommpayTypeDialog,
            isShowCanUseMoneyEnable,
            showCoinPaySelector,
            showSupportCoinTypeDialog,
            openChangeMoneyEnable,
            showPagerPaySelector,
            showSupportPagerTypeDialog,
            showConfirmClearCashDialog,
            singleCoinInsertionEnable,
            singleCoinInsertionValueInput,
            view,
            singleCoinInsertionValue,
            manualChangeMoneyEnable,
            noExpendNoRefundEnable,
            showChangeMoneyEnable,
            pagerMoneyTempSaveEnable,
            moneyLackGoOnPut,
            changeMoneyLackTipEnable,
            changeMoneyLackValueInput,
            changeMoneyLackValue,
            changeMoneyLackRefuseEnable,
            changeMoneyLackRefuseValueInput,
            changeMoneyLackRefuseValue,
            showMoneyPreStoreDialog,
            showConfirmClearCoinsDialog,
            changeMoneyTotalInput,
            changeMoneyTotal,
            swallowCoinEnable,
            swallowCoinTime
        )
    )

    // 是否需要选择支付方式
    scope.item(
        content = CommPayMethod2CommPayMethod2Closure9x6x5(
            cachedStringsMap, isNeedSelectPayMethodEnable, TAG, isMDBPayEnabled
        )
    )

    // 找零总额获得焦点时追加底部项
    if (changeTotalFocus.isFocused.value) {
        // Only added while the change-total field has focus, so the list only grows by this
        // trailing item while that field is being edited; it is re-evaluated each time the list
        // content is rebuilt from the focus state.
        scope.item(
            content = CommPayMethod2CommPayMethod2Closure9x6x6(designAdapter)
        )
    }
}
