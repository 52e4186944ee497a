/*
 * Builds the common payment settings screen and the dialogs it opens. CommPayMethod2 reads
 * settings state from CommPayMethodViewModel once per composition entry, adds a local flag for
 * each dialog, and loads the page's localized strings. It then draws either the full payment list
 * or the compact MDB debug list inside one Box, with the dialogs layered over it. The list items
 * get the state holders and change flags or values. The dialog callbacks here write the outcome to
 * the view model's state, YsDataManager and MDB5ScreenController. The private helpers add list
 * items, dismiss the keyboard, check denomination picks and re-apply the acceptor enable
 * parameters.
 */
package com.ys.background.compose2.paymode

import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.paymode.CoinTypeGridDialog
import com.ys.background.compose.paymode.FaultTypeSelectionDialog
import com.ys.background.compose2.dialog.CommpayHelpDialog
import com.ys.background.compose2.dialog.MoneyPreStoreDialog2
import com.ys.background.dialog.ConfirmDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.constant.CommpayHelpType
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.controller.mdb.MDBRecordManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.bean.MoneyBean
import com.ys.ui.DesignAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.os.Build
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import java.util.concurrent.ConcurrentHashMap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import coil3.compose.AsyncImage
import com.ys.background.compose.paymode.DenominationBean
import com.ys.controller.common.YsAppCommon
import com.ys.service.config.PayConfig
import com.ys.ui.dp

// Common payment settings page: remembered settings state, the main list and its pop-up dialogs.
@Composable
fun CommPayMethod2(model: CommPayMethodViewModel = viewModel()) {
    // Tag for this page's own log calls. It is also passed to the item builders and the
    // denomination handlers, while a few calls below log under other fixed tags.
    val TAG = "\u5e38\u7528\u652f\u4ed8"
    // The composition's context is used for toasts and the keyboard helpers. The hide lambda below
    // only acts when this context is a ComponentActivity.
    val context = LocalContext.current
    // The host view is the key of the keyboard listener effect, so a new host view re-registers
    // the listener. It is also handed to the cash item.
    val view = LocalView.current
    // Collected with the lifecycle, so the map stops updating while the host is below the started
    // state. Every localized lookup on the page reads from it, and it stays empty until the view
    // model publishes the loaded module.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    // Design adapter from the composition local. It scales the design sizes, such as the bottom
    // spacer and the icon sizes, and is passed to the payment items.
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // The page's string module is fetched once per composition entry. The view model publishes it
    // through cachedStringsMap, which drives the localization effect below.
    LaunchedEffect(Unit) {
        // The whole map is logged under a separate tag before the view model receives it. This
        // shows which keys the module returned for this page.
        val map = LangUtils.getModuleStrings("bg_pay_often")
        YsLog.getInstance().d(
            "LanguageManagerViewModel",
            "\u5e38\u7528\u652f\u4ed8\u9875\u9762\u52a0\u8f7d\u6570\u636e\uff1a" + map
        )
        model.loadMultiLangData(map)
    }

    // Machine mode 0 counts as the standard machine. It selects 3 columns instead of 2 and is also
    // passed as addPaymentItems' showOnlinePay, so the scan-to-pay row is added only in that mode.
    val isStandardMachine = YsDataManager.machineMode == 0
    // Scope tied to this composition. The cash type log launched from it below is cancelled if the
    // page leaves composition before the log runs.
    val coroutineScope = rememberCoroutineScope()

    // Each remember block reads its view model property once, when the page enters composition.
    // Later recompositions keep using that first object, and the items and dialog callbacks write
    // through it.
    val ysPayEnabled = remember { model.isYsPayEnabled }
    val weChatPayEnabled = remember { model.isWeChatPayEnabled }
    val alipayEnabled = remember { model.isAlipayEnabled }
    val facePayEnabled = remember { model.isFacePayEnabled }
    val mdbPayEnabled = remember { model.isMDBPayEnabled }
    val onlinePayEnabled = remember { model.isOnlinePayEnabled }
    val driverBoardPayment = remember { model.driverBoardPayment }
    // Local dialog flag rather than view model state. It starts false each time the page enters
    // composition.
    val showCashPayTypeDialog = remember { mutableStateOf(false) }
    val chooseCashPayType = remember { model.chooseCashPayType }
    val chooseCashPayPort = remember { model.chooseCashPayPort }
    val shipFailAutoRefundEnable = remember { model.shipFailAutoRefundEnable }
    val closeConfirmDialogEnable = remember { model.closeConfirmDialogEnable }
    val cashPayFlag = remember { mutableStateOf(true) }
    val showCashPayEnable = remember { model.showCashPayEnable }
    val showCardPayEnable = remember { model.showCardPayEnable }
    val openChangeMoneyEnable = remember { model.openChangeMoneyEnable }
    // openChangeMoneyFlag and singleCoinFlag both start true. They reach the cash item as
    // showCoinPaySelector and showPagerPaySelector, in that order.
    val openChangeMoneyFlag = remember { mutableStateOf(true) }
    val singleCoinFlag = remember { mutableStateOf(true) }
    val singleCoinInsertionEnable = remember { model.singleCoinInsertionEnable }
    val singleCoinInsertionValue = remember { model.singleCoinInsertionValue }
    // The text field state is seeded from the stored integer so that typing can hold partial or
    // invalid text without touching the saved value.
    val singleCoinInsertionValueInput = remember { mutableStateOf(singleCoinInsertionValue.intValue.toString()) }
    YsDataManager.priceDecimalPoint.toIntOrNull()
    // When the saved integer changes from elsewhere, the editable text is reset to match it.
    // Anything the user has typed but not yet saved is overwritten.
    LaunchedEffect(singleCoinInsertionValue.intValue) {
        singleCoinInsertionValueInput.value = singleCoinInsertionValue.intValue.toString()
    }

    // The flags from here to changeMoneyLackTipEnable only pass through to the cash item. This
    // function reads none of them itself.
    val manualChangeMoneyEnable = remember { model.manualChangeMoneyEnable }
    val noExpendNoRefundEnable = remember { model.noExpendNoRefundEnable }
    val showChangeMoneyEnable = remember { model.showChangeMoneyEnable }
    val pagerMoneyTempSaveEnable = remember { model.pagerMoneyTempSaveEnable }
    val moneyLackGoOnPut = remember { model.moneyLackGoOnPut }
    val changeMoneyLackTipEnable = remember { model.changeMoneyLackTipEnable }
    val changeMoneyLackValue = remember { model.changeMoneyLackValue }
    // This follows the same pattern as the single-coin value: the text mirrors the integer and is
    // resynced whenever the integer changes.
    val changeMoneyLackValueInput = remember { mutableStateOf(changeMoneyLackValue.intValue.toString()) }
    LaunchedEffect(changeMoneyLackValue.intValue) {
        changeMoneyLackValueInput.value = changeMoneyLackValue.intValue.toString()
    }

    val changeMoneyLackRefuseEnable = remember { model.changeMoneyLackRefuseEnable }
    val changeMoneyLackRefuseValue = remember { model.changeMoneyLackRefuseValue }
    val changeMoneyLackRefuseValueInput = remember { mutableStateOf(changeMoneyLackRefuseValue.intValue.toString()) }
    LaunchedEffect(changeMoneyLackRefuseValue.intValue) {
        changeMoneyLackRefuseValueInput.value = changeMoneyLackRefuseValue.intValue.toString()
    }

    // Opened from the cash item. Closing it by either of its callbacks also ends pre-store mode on
    // the MDB controller.
    val showMoneyPreStoreDialog = remember { mutableStateOf(false) }
    val changeMoneyTotal = remember { model.changeMoneyTotal }
    // The total change amount text follows the same mirror-and-resync rule as the other numeric
    // inputs on this page.
    val changeMoneyTotalInput = remember { mutableStateOf(changeMoneyTotal.intValue.toString()) }
    LaunchedEffect(changeMoneyTotal.intValue) {
        changeMoneyTotalInput.value = changeMoneyTotal.intValue.toString()
    }

    // swallowCoinTime is an integer state. The wheel dialog below shows it as text and parses the
    // picked text back into an integer.
    val swallowCoinEnable = remember { model.swallowCoinEnable }
    val swallowCoinTime = remember { model.swallowCoinTime }
    val showSwallowCoinTimeDialog = remember { mutableStateOf(false) }
    val isNeedSelectPayMethodEnable = remember { model.isNeedSelectPayMethodEnable }
    val isShowCanUseMoneyEnable = remember { model.isShowCanUseMoneyEnable }
    val showSupportCoinTypeDialog = remember { mutableStateOf(false) }
    val showSupportPagerTypeDialog = remember { mutableStateOf(false) }
    val showConfirmClearCashDialog = remember { mutableStateOf(false) }
    val showConfirmClearCoinsDialog = remember { mutableStateOf(false) }
    // Starts false, so the page opens in the full layout. It is handed to both list builders as
    // showMdbDebug, and setting it true replaces the whole payment list with the debug-only list
    // and its dialogs.
    val compactLayoutFlag = remember { mutableStateOf(false) }
    val showFaultTypeDialog = remember { mutableStateOf(false) }
    // One title is shared by the fault, action, query and set dialogs. If two of them were open at
    // once, both would show whichever title was set last.
    val dialogTitle = remember { mutableStateOf("") }
    val selectedFaultType = remember { mutableStateOf("") }
    val showActionTypeDialog = remember { mutableStateOf(false) }
    val selectedActionType = remember { mutableStateOf("") }
    // pendingText61 and pendingText66 hold typed input for the action and set-parameter controls.
    // They are passed as actionInputValue and setParamInputValue.
    val pendingText61 = remember { mutableStateOf("") }
    val showQueryParamDialog = remember { mutableStateOf(false) }
    val selectedQueryParam = remember { mutableStateOf("") }
    val showSetParamDialog = remember { mutableStateOf(false) }
    val selectedSetParam = remember { mutableStateOf("") }
    val pendingText66 = remember { mutableStateOf("") }
    val loadingText = remember { mutableStateOf("") }
    val confirmText = remember { mutableStateOf("") }
    val cancelText = remember { mutableStateOf("") }
    val showCommpayTypeDialog = remember { mutableStateOf<CommpayHelpType?>(null) }
    // The compact layout's query result item receives this as queryResult.
    val checkResult = remember { model.checkResult }

    // The pay-method selection flag is reloaded from YsDataManager every time the page enters
    // composition. A value changed elsewhere therefore wins over whatever the view model held.
    DisposableEffect(Unit) {
        // The stored value is written into the remembered holder, so the items that read
        // isNeedSelectPayMethodEnable recompose with it.
        isNeedSelectPayMethodEnable.value = YsDataManager.needSelectPayMethod
        NoOpDisposeResult()
    }

    // Refresh the localized texts once the string table is available
    LaunchedEffect(cachedStringsMap.value) {
        // An empty map means the module strings have not loaded yet. Skipping that pass keeps the
        // dialog texts from being filled with fallback resources and then not refreshed.
        if (cachedStringsMap.value.isNotEmpty()) {
            // Each time the string map changes, the four selection states are reset to their
            // localized prompt texts. Any fault, action, query or set value picked earlier is
            // replaced.
            initMdbStrings(
                cachedStringsMap,
                selectedFaultType,
                selectedActionType,
                selectedQueryParam,
                selectedSetParam
            )
            // The loading, confirm and cancel texts are cached in state here because many dialogs
            // below read them. Until the strings load, they stay as empty strings.
            loadingText.value = LangUtils.localizedStr(cachedStringsMap.value, "bg_pay_often_loading", R.string.loading)
            // This call passes the State itself, while the loading text above passes the current
            // map value. Both read the strings that are current when this effect runs.
            confirmText.value = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_pay_often_dialog_confirm",
                R.string.bg_pay_often_dialog_confirm
            )
            cancelText.value = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_pay_often_dialog_cancel",
                R.string.bg_pay_often_dialog_cancel
            )
        }
    }

    // The cabinet board list is read directly from the data store on every recomposition. With no
    // stored entry, the default one-item list yields a CabinetInfo whose first board decides the
    // driver type.
    val cabinetInfo = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).firstOrNull()
    // When there is no cabinet or no board, driver type 5001 is used as the default for the list
    // items that depend on the board.
    val driverType = cabinetInfo?.boardList?.firstOrNull()?.driverType ?: 5001
    // Only the full layout attaches this state. The compact list uses its own default list state,
    // and the three scroll helpers below keep a reference to this one.
    val listState = rememberLazyListState()
    // The column count feeds the scroll helpers, so changing it shifts which row a focused index
    // scrolls to: index 7 is row 2 with 3 columns and row 3 with 2 columns.
    val columns = if (isStandardMachine) 3 else 2
    // Starts at 0 and is handed to the cash item as cashPaymentItemHeight. Whatever the cash item
    // writes here drives all three SetupScroll calls below.
    val focusedIndex = remember { mutableIntStateOf(0) }

    // Three scroll helpers share one list state and column count but follow different rows. For
    // focusedIndex 9 they get rows 3, 6 and 9. Integer division means indexes 0 to 2 all map to
    // row 0 for helper A.
    val scrollLogicA = createFocusScrollLogic(listState, columns)
    // Each call remembers its own FocusRequester and focus flag, so the three helpers track focus
    // separately. Helper C is passed on as changeTotalFocus, A as singleCoinInsertionFocus and B
    // as changeLackFocus.
    val scrollLogicB = createFocusScrollLogic(listState, columns)
    val scrollLogicC = createFocusScrollLogic(listState, columns)
    scrollLogicA.SetupScroll(focusedIndex.intValue / 3)
    // Multiplication runs before division, so index 4 gives 8 / 3 = 2. Dividing 2 / 3 first would
    // give 0 for every index.
    scrollLogicB.SetupScroll(focusedIndex.intValue * 2 / 3)
    scrollLogicC.SetupScroll(focusedIndex.intValue)

    // The keyboard controller can be null when none is available. The hide helpers skip it in that
    // case and still clear focus.
    val controller = LocalSoftwareKeyboardController.current
    val manager = LocalFocusManager.current

    // The hide-keyboard action is built once and kept in derived state, so the click handlers
    // always receive the same lambda instance across recompositions.
    val hideKeyboardState = remember {
        // derivedStateOf reads no state here, so the lambda is computed once and never
        // recalculated.
        derivedStateOf<(Context) -> Unit> {
            { targetContext: Context ->
                val inputMethodManager =
                    targetContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Only a ComponentActivity context clears focus. Any other context type makes this
                // a no-op, because there is no activity whose UI thread can run it.
                val activity = targetContext as? ComponentActivity
                // runOnUiThread runs the hide at once when already on the UI thread and posts it
                // otherwise. Callers on other threads can therefore use the same lambda.
                activity?.runOnUiThread { hideSoftInputForActivity(activity, inputMethodManager) }
            }
        }
    }
    // Starts false, so a first layout with the keyboard already closed is not a change and does
    // not clear focus.
    val isKeyboardOpen = remember { mutableStateOf(false) }

    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // The visible display frame excludes area covered by windows such as the keyboard.
            // Example: with a root height of 2000 px the limit is 300. A visible bottom of 1400
            // hides 600 and counts as open. A visible bottom of 1850 hides 150 and counts as
            // closed.
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val height = view.rootView.height
            // The keyboard counts as open when it hides more than 15% of the root view
            val open = height - rect.bottom > height * 0.15
            // Only a change of state is acted on, because global layout fires for every layout
            // pass and clearing focus on each pass would drop focus while the user types.
            if (open != isKeyboardOpen.value) {
                isKeyboardOpen.value = open
                // Closing the keyboard by any route, such as the back key, also clears Compose
                // focus, so no text field keeps a caret with no keyboard shown.
                if (!open) {
                    // This only clears Compose focus. It does not touch the keyboard, which has
                    // already gone.
                    manager.clearFocus()
                }
            }
        }
        // The listener is registered on the current view, and this effect is keyed on that view,
        // so a new host view gets a fresh listener and the old one is disposed.
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // This object is the effect's dispose result. It runs when the view key changes or the
        // page leaves composition, so the listener registered above is tied to that lifetime.
        LayoutListenerRemoval(view, listener)
    }

    // The Box lets each dialog below draw over the list. Dialogs written later are drawn above
    // earlier ones.
    Box {
        // The compact layout has no list state and no IME padding, so keyboard-driven scrolling
        // applies only to the full layout. The loading dialog also shows only in compact mode.
        if (compactLayoutFlag.value) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusable()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // A tap on empty list space dismisses the keyboard and clears focus.
                        // Indication is null, so the tap shows no ripple.
                        onKeyboardHideRequested(controller, context, manager, hideKeyboardState)
                    }
            ) {
                // The debug items receive the same selection states as the full layout's cash
                // item. A choice made in one layout is therefore still shown after switching.
                addDebugAndFaultItems(
                    cachedStringsMap, compactLayoutFlag,
                    selectedFaultType, TAG, showFaultTypeDialog, dialogTitle, model, context,
                    selectedActionType, showActionTypeDialog, pendingText61,
                    selectedQueryParam, showQueryParamDialog, selectedSetParam, pendingText66, showSetParamDialog,
                    checkResult, this
                )
            }
            // The loading flag is read from the view model's state during composition, so this
            // dialog appears and disappears as the view model toggles it.
            if (model.showLoading.value) {
                LoadingDialog(loadingText.value)
            }
        } else {
            // imePadding comes after the click handler, so the list shrinks above the open
            // keyboard. This gives the scroll helpers room to bring a focused field into view.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusable()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onKeyboardHideRequested(controller, context, manager, hideKeyboardState)
                    }
                    .imePadding(),
                state = listState
            ) {
                // Arguments are matched by position, and several local names differ from their
                // parameter names. For example, isStandardMachine arrives as showOnlinePay,
                // focusedIndex as cashPaymentItemHeight and driverType as index. Check the
                // signature before adding or reordering arguments.
                addPaymentItems(
                    isStandardMachine, scrollLogicC, cachedStringsMap, ysPayEnabled, model, coroutineScope, TAG,
                    adapter, context, onlinePayEnabled, showCardPayEnable, focusedIndex, driverType,
                    scrollLogicA, scrollLogicB, driverBoardPayment, mdbPayEnabled, controller, manager,
                    hideKeyboardState, compactLayoutFlag, selectedFaultType, selectedActionType,
                    selectedQueryParam, selectedSetParam, pendingText66, chooseCashPayType, chooseCashPayPort,
                    shipFailAutoRefundEnable, closeConfirmDialogEnable, showCommpayTypeDialog,
                    isShowCanUseMoneyEnable, openChangeMoneyFlag, showSupportCoinTypeDialog,
                    openChangeMoneyEnable, singleCoinFlag, showSupportPagerTypeDialog, showConfirmClearCashDialog,
                    singleCoinInsertionEnable, singleCoinInsertionValueInput, view, singleCoinInsertionValue,
                    manualChangeMoneyEnable, noExpendNoRefundEnable, showChangeMoneyEnable,
                    pagerMoneyTempSaveEnable, moneyLackGoOnPut, changeMoneyLackTipEnable,
                    changeMoneyLackValueInput, changeMoneyLackValue, changeMoneyLackRefuseEnable,
                    changeMoneyLackRefuseValueInput, changeMoneyLackRefuseValue, showMoneyPreStoreDialog,
                    showConfirmClearCoinsDialog, changeMoneyTotalInput, changeMoneyTotal, swallowCoinEnable,
                    swallowCoinTime, isNeedSelectPayMethodEnable, this
                )
            }

            if (showCashPayTypeDialog.value) {
                // Arguments are the option list, title, preselected value, dismiss callback and
                // pick callback. The current cash type is passed as the preselected entry.
                CommWheelPickDialog(
                    model.chooseCashPayTypeList,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_pay_often_choose_cash_pay_type",
                        R.string.bg_choose_cash_pay_type
                    ),
                    chooseCashPayType.value,
                    { showCashPayTypeDialog.value = false },
                    { returnedValue ->
                        chooseCashPayType.value = returnedValue
                        // The choice is written to YsDataManager before the dialog closes, so
                        // readers of the setting see it immediately. The logging/persisting
                        // closure then runs on the IO dispatcher.
                        YsDataManager.chooseCashPayType = chooseCashPayType.value
                        showCashPayTypeDialog.value = false
                        // The log runs off the main thread in the page's remembered scope. If the
                        // page leaves composition first, the pending log is cancelled.
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = CashPayTypeDialogLog(TAG, returnedValue)
                        )
                    }
                )
            }

            if (showSwallowCoinTimeDialog.value) {
                // The current minutes are shown as text to match the string entries of
                // swallowCoinTimeList. The pick updates the view model state first and then
                // YsDataManager.
                CommWheelPickDialog(
                    model.swallowCoinTimeList,
                    LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_swallow_coin_time", R.string.bg_swallow_coin_time),
                    swallowCoinTime.intValue.toString(),
                    { showSwallowCoinTimeDialog.value = false },
                    { returnedValue ->
                        swallowCoinTime.intValue = returnedValue.toInt()
                        // The wheel value is parsed with toInt, so every entry in
                        // swallowCoinTimeList must be an integer string or this throws.
                        YsDataManager.swallowCoinTime = swallowCoinTime.intValue
                        YsLog.getInstance().d(TAG, "\u95f4\u9694\u65f6\u95f4(min)\u9009\u62e9\uff1a" + returnedValue)
                    }
                )
            }

            if (showMoneyPreStoreDialog.value) {
                // This dialog receives the map value, not the State. It sees a changed map only
                // when this block recomposes with the new value.
                MoneyPreStoreDialog2(
                    cachedStringsMap.value,
                    {
                        // Both the close and confirm callbacks do the same thing: leave pre-store
                        // mode, drop pre-stored change, and re-apply bill and coin enable
                        // parameters, so the acceptors return to normal settings either way.
                        showMoneyPreStoreDialog.value = false
                        MDB5ScreenController.setPreStoraging(false)
                        MDB5ScreenController.clearPreStoreCashChange()
                        // This runs last. Pre-store mode is switched off and its stored change
                        // cleared before the enable parameters are rechecked against the balance.
                        setBillCoinEnableParam()
                    },
                    {
                        showMoneyPreStoreDialog.value = false
                        MDB5ScreenController.setPreStoraging(false)
                        MDB5ScreenController.clearPreStoreCashChange()
                        setBillCoinEnableParam()
                    }
                )
            }

            if (showConfirmClearCashDialog.value) {
                // The message comes from the page map first and falls back to the resource string
                // through YsServiceManager when the key is missing. The last two arguments are the
                // cancel and confirm labels.
                ConfirmDialog(
                    { showConfirmClearCashDialog.value = false },
                    cachedStringsMap.value["bg_pay_often_clear_cash_confirm"]
                        ?: YsServiceManager.getInstance().getString(R.string.bg_pay_often_clear_cash_confirm),
                    {
                        // The callback receives a nullable map. A missing map or a missing
                        // iResultCode entry gives a null code, which skips the balance update and
                        // is logged as null.
                        MDB5ScreenController.clearCashChange { map ->
                            val resultCode = map?.get("iResultCode")
                            // Only result code 0 copies the recorder's coin amount into
                            // giveBalance. A null map or any other code just logs the result.
                            if (resultCode == 0) {
                                YsLog.getInstance().i(
                                    TAG,
                                    "\u6e05\u7a7a\u94b1\u7bb1\u65f6\uff0c\u9884\u5b58\u91d1\u989d\u6e05\u7a7a"
                                        + MDBRecordManager.getInstance().coinAmount
                                )
                                // After a clear that returns 0, the give balance is set to the
                                // recorder's coin amount, the same value logged just above.
                                MDB5ScreenController.setGiveBalance(MDBRecordManager.getInstance().coinAmount)
                            }
                            // This log runs for every outcome, including a null map, so it always
                            // records what the controller answered.
                            YsLog.getInstance().i(
                                "CommPayMethod",
                                "\u6e05\u7a7a\u96f6\u94b1\u7bb1\u7ed3\u679c: resultCode=" + resultCode
                            )
                        }
                        // The dialog closes right after the clear request is issued, without
                        // waiting for the callback.
                        showConfirmClearCashDialog.value = false
                    },
                    cancelText.value,
                    confirmText.value
                )
            }

            if (showConfirmClearCoinsDialog.value) {
                ConfirmDialog(
                    { showConfirmClearCoinsDialog.value = false },
                    cachedStringsMap.value["bg_pay_often_clear_coins_confirm"]
                        ?: YsServiceManager.getInstance().getString(R.string.bg_pay_often_clear_coins_confirm),
                    {
                        // clearCoinsInfo reports a success flag and a nullable info. The info is
                        // read only in the success branch below.
                        MDB5ScreenController.clearCoinsInfo { success, info ->
                            val message = if (success) {
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_pay_often_execute_success",
                                    R.string.bg_pay_often_execute_success
                                )
                            } else {
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_pay_often_execute_fail",
                                    R.string.bg_pay_often_execute_fail
                                )
                            }
                            // The success message is shown either way. Only on success are the
                            // reported coin and bill totals written to the amount box and flagged
                            // for sending, with the send time stamped now.
                            if (success) {
                                // MoneyBean takes the coin list, coin amount, bill list and bill
                                // amount in that order. The amount box below takes the two amounts
                                // as strings, followed by the two lists.
                                val bean = MoneyBean(
                                    info!!.coinInfo.coinsList,
                                    info.coinInfo.amount,
                                    info.billInfo.coinsList,
                                    info.billInfo.amount
                                )
                                YsLog.getInstance().i(
                                    "morgan",
                                    "\u6e05\u7a7a\u94b1\u7bb1\u4e4b\u540e\u4e0a\u62a5\u7684\u6570\u636e = " + bean
                                )
                                // The send time is stamped before the flag is raised, so a sender
                                // that checks the flag already sees the current time.
                                MDBRecordManager.getInstance().lastSendTime = System.currentTimeMillis()
                                MDBRecordManager.getInstance().needSendCoinsMsg = true
                                MDBRecordManager.getInstance().insertAmountBox(
                                    bean.coinAmount.toString(),
                                    bean.billAmount.toString(),
                                    bean.coin,
                                    bean.bill
                                )
                            }
                            // The toast is raised inside the callback. It appears only when the
                            // controller answers, after the confirm dialog has already closed.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                        showConfirmClearCoinsDialog.value = false
                    },
                    cancelText.value,
                    confirmText.value
                )
            }

            if (showSupportCoinTypeDialog.value) {
                // Controller denominations are shown without trailing zeros and in plain notation.
                // 0.50 becomes "0.5" and 1.00 becomes "1". toPlainString keeps 10 as "10" after
                // stripTrailingZeros, which would otherwise print it as 1E+1.
                CoinTypeGridDialog(
                    LangUtils.localizedStr(cachedStringsMap, "bg_support_coin_amount", R.string.bg_support_coin_amount),
                    YsDataManager.coinDenominationInfo,
                    MDB5ScreenController.getCoinTypeList().map { it.stripTrailingZeros().toPlainString() },
                    { showSupportCoinTypeDialog.value = false },
                    confirmText.value,
                    cancelText.value,
                    { coinList ->
                        onCoinDenominationsSelected(TAG, model, context, cachedStringsMap, showSupportCoinTypeDialog, coinList)
                    }
                )
            }

            if (showSupportPagerTypeDialog.value) {
                // Bill denominations use the same grid dialog and formatting, with the stored bill
                // info and the controller's bill list.
                CoinTypeGridDialog(
                    LangUtils.localizedStr(cachedStringsMap, "bg_support_pager_amount", R.string.bg_support_pager_amount),
                    YsDataManager.billDenominationInfo,
                    MDB5ScreenController.getPagerTypeList().map { it.stripTrailingZeros().toPlainString() },
                    { showSupportPagerTypeDialog.value = false },
                    confirmText.value,
                    cancelText.value,
                    { billList ->
                        onPagerDenominationsSelected(TAG, model, context, cachedStringsMap, showSupportPagerTypeDialog, billList)
                    }
                )
            }

            // A non-null help type both opens the dialog and selects its content. Dismissing it
            // resets the type to null.
            showCommpayTypeDialog.value?.let { type ->
                CommpayHelpDialog(cachedStringsMap, type, { showCommpayTypeDialog.value = null })
            }
        }

        // The four selection dialogs sit outside the layout branch, so they can open in both
        // compact and full layouts. They share dialogTitle, which the item that opens them sets.
        if (showFaultTypeDialog.value) {
            // Arguments are the title, option list, current value, the two button labels, dismiss
            // and pick. The four dialogs differ only in their list, selection state, flag and log
            // text.
            FaultTypeSelectionDialog(
                dialogTitle.value,
                model.faultTypeList,
                selectedFaultType.value,
                confirmText.value,
                cancelText.value,
                { showFaultTypeDialog.value = false },
                { returnedValue ->
                    selectedFaultType.value = returnedValue
                    showFaultTypeDialog.value = false
                    YsLog.getInstance().d(TAG, "\u9009\u62e9\u6545\u969c\u7c7b\u578b\uff1a" + returnedValue)
                }
            )
        }

        if (showActionTypeDialog.value) {
            FaultTypeSelectionDialog(
                dialogTitle.value,
                model.actionTypeList,
                selectedActionType.value,
                confirmText.value,
                cancelText.value,
                { showActionTypeDialog.value = false },
                { returnedValue ->
                    selectedActionType.value = returnedValue
                    showActionTypeDialog.value = false
                    YsLog.getInstance().d(TAG, "\u9009\u62e9\u52a8\u4f5c\u7c7b\u578b\uff1a" + returnedValue)
                }
            )
        }

        if (showQueryParamDialog.value) {
            FaultTypeSelectionDialog(
                dialogTitle.value,
                model.queryParamList,
                selectedQueryParam.value,
                confirmText.value,
                cancelText.value,
                { showQueryParamDialog.value = false },
                { returnedValue ->
                    selectedQueryParam.value = returnedValue
                    showQueryParamDialog.value = false
                    YsLog.getInstance().d(TAG, "\u9009\u62e9\u67e5\u8be2\u53c2\u6570\uff1a" + returnedValue)
                }
            )
        }

        if (showSetParamDialog.value) {
            FaultTypeSelectionDialog(
                dialogTitle.value,
                model.setParamList,
                selectedSetParam.value,
                confirmText.value,
                cancelText.value,
                { showSetParamDialog.value = false },
                { returnedValue ->
                    selectedSetParam.value = returnedValue
                    showSetParamDialog.value = false
                    YsLog.getInstance().d(TAG, "\u9009\u62e9\u8bbe\u7f6e\u53c2\u6570\uff1a" + returnedValue)
                }
            )
        }
    }
}

/**
 * Sets the four selection texts to their localized prompt strings. It takes State holders, so the
 * caller's states are written in place. The page's localization effect calls it whenever the
 * string map changes.
 */
internal fun initMdbStrings(
    multiLanguageData: State<ConcurrentHashMap<String, String>>,
    currentReadCmdTypeNumberText: MutableState<String>,
    currentMastercardActionTypeText: MutableState<String>,
    mdbQueryParamText: MutableState<String>,
    mdbSetParamText: MutableState<String>
) {
    // 确保所有文本状态都被初始化
    setFaultTypeText(currentReadCmdTypeNumberText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_please_select_fault_type", R.string.bg_please_select_fault_type))
    // The lookup key and the fallback resource id differ in name; the key is tried in the language
    // map first, and the resource is used otherwise.
    setActionTypeText(currentMastercardActionTypeText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_please_select_action_type", R.string.bg_please_select_execute_action))
    // The query and set prompt keys carry the bg_mdb prefix, while the fault prompt key does not.
    // The fallback resources all follow the bg_please_select pattern.
    setQueryParamText(mdbQueryParamText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_please_select_query_param", R.string.bg_please_select_query_param))
    setSetParamText(mdbSetParamText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_set_param_set_param", R.string.bg_please_select_set_param))
}

// 工具函数：设置下拉选择的默认提示文本
private fun setFaultTypeText(state: MutableState<String>, text: String) {
    // Each of these four setters is a single assignment to the state it receives.
    state.value = text
}

private fun setActionTypeText(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setQueryParamText(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setSetParamText(state: MutableState<String>, text: String) {
    state.value = text
}

// 工具函数：创建焦点滚动逻辑
@Composable
private fun createFocusScrollLogic(
    lazyListState: LazyListState,
    viewportHeightPx: Int
): FocusScrollLogic {
    // The requester and the focus flag are remembered here, so this must only be called during
    // composition, always in the same order.
    return FocusScrollLogic(
        lazyListState,
        viewportHeightPx,
        remember { FocusRequester() },
        remember { mutableStateOf(false) }
    )
}


// 工具函数：隐藏键盘并清除焦点
internal fun hideKeyboardAndClearFocusSmoothly(
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    focusManager: androidx.compose.ui.focus.FocusManager,
    forceHideKeyboardState: State<(Context) -> Unit>
) {    
    // The controller is nullable; when it is absent this call is skipped and only the SDK check
    // and focus clearing below still run.
    keyboardController?.hide()
    // 对于Android API <= 25，强制通过InputMethodManager隐藏键盘
    if (Build.VERSION.SDK_INT <= 25) {
        // The callback comes from a State, so the latest supplied hide function is used rather
        // than one captured earlier.
        forceHideKeyboardState.value(context)
    }
    // Focus is cleared after hiding so a focused field does not immediately request the keyboard
    // again.
    focusManager.clearFocus()
}

/**
 * 统一封装 Activity 的隐藏键盘逻辑
 */
private fun hideSoftInputForActivity(activity: ComponentActivity, imm: InputMethodManager) {
    // The decor view's token identifies the activity's window to the input method manager. Flags 0
    // passes no hide conditions.
    val view = activity.window?.decorView
    // A null decor view gives a null token, and then no window's keyboard is hidden.
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}

// 统一的键盘动作处理函数
private fun hideKeyboardOnAction(
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    focusManager: androidx.compose.ui.focus.FocusManager,
    forceHideKeyboardState: State<(Context) -> Unit>
) {
    // 隐藏键盘并清理焦点
    hideKeyboardAndClearFocusSmoothly(keyboardController, context, focusManager, forceHideKeyboardState)
}

/**
 * Adds three consecutive list items: the debug toggle, the forced fault and action controls, and
 * the query result display. The middle item gets every selection, input and dialog flag for the
 * fault, action, query and set-parameter choices, so those states must be hoisted by the caller.
 */
private fun addDebugAndFaultItems(
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    showMdbDebug: MutableState<Boolean>,
    selectedFaultType: MutableState<String>,
    TAG: String,
    showFaultTypeDialog: MutableState<Boolean>,
    showParamsTitle: MutableState<String>,
    model: CommPayMethodViewModel,
    context: Context,
    selectedActionType: MutableState<String>,
    showActionTypeDialog: MutableState<Boolean>,
    actionInputValue: MutableState<String>,
    selectedQueryParam: MutableState<String>,
    showQueryParamDialog: MutableState<Boolean>,
    selectedSetParam: MutableState<String>,
    setParamInputValue: MutableState<String>,
    showSetParamDialog: MutableState<Boolean>,
    queryResult: MutableState<String>,
    scope: LazyListScope
) {
    // This item receives only showMdbDebug and the cached strings, so the toggle it renders is
    // separate from the fault controls added after it.
    scope.item(
        content = { MdbDebugHeaderItem(cachedStringsMap, showMdbDebug)(this) }
    )

    // MDB软件强制故障和动作异常
    scope.item(
        content = { MdbDebugDriverBoardActionsItem(
            cachedStringsMap, selectedFaultType, TAG, showFaultTypeDialog, showParamsTitle, model, context,
            selectedActionType, showActionTypeDialog, actionInputValue, selectedQueryParam,
            showQueryParamDialog, selectedSetParam, setParamInputValue, showSetParamDialog
        )(this) }
    )

    // MDB查询结果显示
    scope.item(
        content = { MdbDebugQueryResultItem(cachedStringsMap, queryResult)(this) }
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
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    isYsPayEnabled: MutableState<Boolean>,
    model: CommPayMethodViewModel,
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
    selectedFaultType: MutableState<String>,
    selectedActionType: MutableState<String>,
    selectedQueryParam: MutableState<String>,
    selectedSetParam: MutableState<String>,
    setParamInputValue: MutableState<String>,
    chooseCashPayType: MutableState<String>,
    chooseCashPayPort: MutableState<String>,
    shipFailAutoRefundEnable: MutableState<Boolean>,
    closeConfirmDialogEnable: MutableState<Boolean>,
    showCommpayTypeDialog: MutableState<CommpayHelpType?>,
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
        content = YsPayItem(
            cachedStringsMap, isYsPayEnabled, model, coroutineScope, TAG, designAdapter, context
        )
    )

    // 在线支付（扫码）
    if(showOnlinePay) {
        // The scan-to-pay row only exists when showOnlinePay is true; with it off, every item
        // after it moves up one position in the list.
        scope.item(
            content = OnlinePayItem(
                designAdapter, cachedStringsMap, isOnlinePayEnabled, model, TAG
            )
        )
    }

    // 刷卡支付
    scope.item(
        content = { CardPayItem(
            designAdapter, cachedStringsMap, showCardPayEnable, model, TAG
        )(this) }
    )

    // 现金支付模块
    scope.item(
        content = { CashPayItem(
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
        )(this) }
    )

    // 是否需要选择支付方式
    scope.item(
        content = { NeedSelectPayMethodItem(
            cachedStringsMap, isNeedSelectPayMethodEnable, TAG, isMDBPayEnabled
        )(this) }
    )

    // 找零总额获得焦点时追加底部项
    if (changeTotalFocus.isFocused.value) {
        // Only added while the change-total field has focus, so the list only grows by this
        // trailing item while that field is being edited; it is re-evaluated each time the list
        // content is rebuilt from the focus state.
        scope.item(
            content = { ChangeTotalBottomSpacerItem(designAdapter)(this) }
        )
    }
}

/**
 * Called from the coin grid dialog's confirm callback. selectedItems carries each denomination
 * with its isSelect mark.
 */
private fun onCoinDenominationsSelected (TAG: String,model: CommPayMethodViewModel,context: Context, cachedStringsMap: State<ConcurrentHashMap<String, String>>, showSupportCoinTypeDialog: MutableState<Boolean>, selectedItems: List<DenominationBean>) {
    // The dialog is closed before validation, so it is dismissed even when nothing was selected
    // and the user only sees the toast.
    setShowSupportCoinTypeDialog(showSupportCoinTypeDialog, false)
    YsLog.getInstance().d(TAG, "选择的硬币面额：" + selectedItems)

    // The loop stops at the first marked entry. An empty list leaves isSelected false.
    var isSelected = false
    for (bean in selectedItems) {
        if (bean.isSelect) {
            isSelected = true
            break
        }
    }
    // Saving is refused unless at least one denomination is marked selected, so an empty list or
    // an all-unselected list never overwrites the stored setting and only shows a toast.
    if (isSelected) {
        model.saveCoinsSupportDenominations(0,selectedItems)
    } else {

        Toast.makeText(context, LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_please_select_denomination", R.string.please_select_denomination), Toast.LENGTH_LONG).show()
    }
}

/**
 * Bill counterpart of the coin handler, fed by the bill grid dialog. It differs only in the log
 * text, the dialog flag it clears and the code it passes to the view model.
 */
private fun onPagerDenominationsSelected (TAG: String,model: CommPayMethodViewModel,context: Context, cachedStringsMap: State<ConcurrentHashMap<String, String>>, showSupportPagerTypeDialog: MutableState<Boolean>, selectedItems: List<DenominationBean>) {
    // Closing first means an empty selection also dismisses the dialog; the toast is the only
    // feedback.
    setShowSupportPagerTypeDialog(showSupportPagerTypeDialog, false)
    YsLog.getInstance().d(TAG, "选择的纸币面额：" + selectedItems)

    var isSelected = false
    for (bean in selectedItems) {
        if (bean.isSelect) {
            isSelected = true
            break
        }
    }
    if (isSelected) {
        // The first argument tells the view model which acceptor the list belongs to: 1 is used
        // here for bills, while the coin handler passes 0 to the same method.
        model.saveCoinsSupportDenominations(1, selectedItems)
    } else {
        Toast.makeText(context, LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_please_select_denomination", R.string.please_select_denomination), Toast.LENGTH_LONG).show()
    }
}

// 工具函数：打开/关闭面额选择弹框
private fun setShowSupportCoinTypeDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

private fun setShowSupportPagerTypeDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

/**
 * Re-applies the single-insertion limit after pre-store mode ends. If the limit is enabled in
 * YsDataManager, both acceptors are disabled once the pay balance has reached it.
 */
private fun setBillCoinEnableParam(){
    if(YsDataManager.singleCoinInsertion){
        // The comparison uses BigDecimal compareTo, so scale does not matter. With a limit of 10,
        // a balance of 10.00 disables the acceptors, while 9.50 leaves them unchanged.
        val singleCoinInsertionValue = YsDataManager.singleCoinInsertionValue //超限数值超过后，投币受限
        // Only when the current pay balance has reached the configured single-insertion limit are
        // both acceptors disabled; below the limit nothing is changed here, so re-enabling has to
        // happen elsewhere.
        if(MDB5ScreenController.getPayBalance() >= singleCoinInsertionValue.toBigDecimal()){
            // "0000" is passed as the enable parameter to turn the bill acceptor off; the callback
            // only logs the result code and does not retry on failure.
            MDB5ScreenController.setBillEnableParam("0000"){
                YsLog.getInstance().i("TAG","纸币器禁能 余额达到限制: $singleCoinInsertionValue  余额：${MDB5ScreenController.getPayBalance()}  resultCode=$it")
            }
            MDB5ScreenController.setCoinEnableParam("0000"){
                YsLog.getInstance().i("TAG","硬币禁能 余额达到限制: $singleCoinInsertionValue  余额：${MDB5ScreenController.getPayBalance()}  resultCode=$it")
            }
        }
    }
}


/**
 * Starts the payment server app's main activity through the application-level context from
 * YsAppCommon. It returns without a result.
 */
fun jumpYsPayAPP() {
    try{
        // A new explicit intent is built on each call. Any exception from building or starting it
        // is caught by the surrounding try.
        val intent = Intent()

        // The payment app is started by explicit package and activity name; if it is not
        // installed, the resulting exception is caught below and only printed.
        intent.setClassName("com.ys.payserver", "com.ys.payserver.MainAct");
        // The current language and country code is passed along so the payment app can open in the
        // same language.
        intent.putExtra("cur_language", YsServiceManager.getInstance().stateFlowLanguageCodeCountry.value);

        // NEW_TASK is required because the activity is started from an application-level context
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        YsAppCommon.getInstance().startActivity(intent);
    }catch (e:Exception){
        e.printStackTrace()
    }

}

/**
 * Hides the soft keyboard for the window that holds view. Unlike the page's other hide helpers, it
 * leaves Compose focus unchanged.
 */
fun closeKeyPad(context: Context, view: View){
    //关闭键盘
    val manager: InputMethodManager? = context.getSystemService(InputMethodManager::class.java)
    // HIDE_NOT_ALWAYS leaves the keyboard up if it was explicitly forced open; a null manager is
    // silently ignored.
    manager?.hideSoftInputFromWindow(
        view.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * This must be composable because colorResource reads resources from the composition. It takes a
 * plain map and returns one AnnotatedString with three coloured spans.
 */
@Composable
internal fun createStyledText(cachedStringsMap: Map<String, String>): AnnotatedString {
    // The three localized fragments are joined without separators, so any spacing must come from
    // the strings themselves; the middle one is highlighted in the theme colour.
    return buildAnnotatedString {

        // 第一部分 - 默认文字颜色
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_stock_text))) {
            // Each fragment is looked up separately with its own fallback resource, so a missing
            // key affects only its own fragment.
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods1", R.string.bg_tip_payment_methods1))
        }

        // 第二部分 - 主题色高亮
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_theme))) {
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods2", R.string.bg_tip_payment_methods2))
        }

        // 第三部分 - 默认文字颜色
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_stock_text))) {
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods3", R.string.bg_tip_payment_methods3))
        }
    }
}

/**
 * Shows a payment method's logo on a white rounded square of 60 design units. It loads logoUrl
 * when that is present and uses the local default image otherwise.
 */
@Composable
fun PaymentMethodIcon(
    payConfig: PayConfig,
    modifier: Modifier = Modifier
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // 尝试加载在线图片
        if (!payConfig.logoUrl.isNullOrEmpty()) {
            // A failed load shows the same default image as the no-URL branch. Padding of 8 inside
            // the 60 square leaves a 44 by 44 area, which ContentScale.Fit fills without cropping.
            AsyncImage(
                model = payConfig.logoUrl,
                contentDescription = payConfig.payMethod,
                modifier = Modifier
                    .size(
                        60f.dp(adapter)
                    )
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(8f.dp(adapter))
                    )
                    .padding(8f.dp(adapter)), // 添加内边距确保图片不贴边
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Fit,
            )
        } else {
            // 没有在线图片，使用本地default图标
            Image(
                painter = painterResource(id = R.mipmap.ic_def_goods_soda1),
                contentDescription = payConfig.payMethod,
                modifier = Modifier
                    .size(60f.dp(adapter))
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(8f.dp(adapter))
                    )
                    .padding(8f.dp(adapter)) // 添加内边距确保图片不贴边
            )
        }

    }
}
