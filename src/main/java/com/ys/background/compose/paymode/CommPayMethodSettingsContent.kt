/*
 * Lays out the common payment-method settings as one column: three top-level switches, a cash
 * block composed only while cash pay is on, and a final switch that asks for the pay method to be
 * chosen first. Each switch callback writes its state, then persists the new value through the
 * view model, YsDataManager or MDBController, and logs it. Rows that need further input only raise
 * a flag for a dialog composed elsewhere. The three threshold fields keep edits in memory and
 * persist on confirm, while the change-capacity field also pushes every edit to MDBController.
 * Nested sections appear or vanish as their unfold or enabling state flips, without touching
 * stored settings.
 */
package com.ys.background.compose.paymode

import android.text.TextUtils
import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleButton
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleNext
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextFieldBtn
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleUnfold
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

/**
 * Renders the common payment-method settings page as a composable lambda. Every state is owned by
 * the caller and passed in. Writing to it here triggers recomposition both here and in the caller,
 * which also decides when the dialogs flagged here are actually shown.
 */
internal class CommPayMethodSettingsContent(
    private val spaceStr: String,
    private val isOnlinePayEnabled: MutableState<Boolean>,
    private val viewModel: CommPayMethodViewModel,
    private val driverBoardPayment: MutableState<Boolean>,
    private val isMDBPayEnabled: MutableState<Boolean>,
    private val showCashPayTypeDialog: MutableState<Boolean>,
    private val showCashPayPortDialog: MutableState<Boolean>,
    private val shipFailAutoRefundEnable: MutableState<Boolean>,
    private val closeConfirmDialogEnable: MutableState<Boolean>,
    private val isShowCanUseMoneyEnable: MutableState<Boolean>,
    private val showPayMethod: MutableState<Boolean>,
    private val showCashPayEnable: MutableState<Boolean>,
    private val showCardPayEnable: MutableState<Boolean>,
    private val showCoinPaySelector: MutableState<Boolean>,
    private val showSupportCoinTypeDialog: MutableState<Boolean>,
    private val openChangeMoneyEnable: MutableState<Boolean>,
    private val showPagerPaySelector: MutableState<Boolean>,
    private val showSupportPagerTypeDialog: MutableState<Boolean>,
    private val singleCoinInsertionEnable: MutableState<Boolean>,
    private val singleCoinInsertionValue: MutableIntState,
    private val context: Context,
    private val view: View,
    private val manualChangeMoneyEnable: MutableState<Boolean>,
    private val noExpendNoRefundEnable: MutableState<Boolean>,
    private val showChangeMoneyEnable: MutableState<Boolean>,
    private val pagerMoneyTempSaveEnable: MutableState<Boolean>,
    private val showConfirmTemporaryDialog: MutableState<Boolean>,
    private val moneyLackGoOnPut: MutableState<Boolean>,
    private val changeMoneyLackTipEnable: MutableState<Boolean>,
    private val changeMoneyLackValue: MutableIntState,
    private val changeMoneyLackRefuseEnable: MutableState<Boolean>,
    private val changeMoneyLackRefuseValue: MutableIntState,
    private val showMoneyPreStoreDialog: MutableState<Boolean>,
    private val changeMoneyTotal: MutableIntState,
    private val swallowCoinEnable: MutableState<Boolean>,
    private val swallowCoinTime: MutableIntState,
    private val showSwallowCoinTimeDialog: MutableState<Boolean>,
    private val isNeedSelectPayMethodEnable: MutableState<Boolean>,
) {

        // The local state is assigned before the model call. The call takes no argument, so this
        // order ensures the state already holds z when the model runs.
        private fun onlinePayChanged(model: CommPayMethodViewModel, isOnlinePayEnabled: MutableState<Boolean>, z: Boolean) {
            // Writing the state schedules a recomposition, so the switch is redrawn from the new
            // value whatever the model does next.
            isOnlinePayEnabled.value = z
            // The model call sits between the state write and the log, so if the model throws, the
            // state has already changed and the log line is skipped.
            model.setOnlinePayEnabled()
            // The log reads the state after the model call, so it records the value as it stands
            // once setOnlinePayEnabled has returned.
            YsLog.getInstance().d("CommPayMethod", "在线支付 = ${isOnlinePayEnabled.value}")
        }

        // Same order as onlinePayChanged: the state is set first, then the model is told with no
        // argument.
        private fun driverBoardChanged(model: CommPayMethodViewModel, driverBoardPayment: MutableState<Boolean>, z: Boolean) {
            // The new value is not compared with the old one, so a repeated callback with the same
            // value still calls the model and logs again.
            driverBoardPayment.value = z
            model.setDriverBoardPayment()
            // Every log line on this page uses the CommPayMethod tag, so filtering by it shows all
            // toggles in the order they happened.
            YsLog.getInstance().d("CommPayMethod", "串口透传开关 = ${driverBoardPayment.value}")
        }

        // The state set here also gates the whole cash-settings block in invoke, so toggling it
        // adds or removes every nested row at once.
        private fun cashPayChanged(model: CommPayMethodViewModel, isMDBPayEnabled: MutableState<Boolean>, z: Boolean) {
            // Turning this off removes the nested rows from composition, but their unfold, dialog
            // and amount states belong to the caller and keep their values, so the rows reappear
            // as they were.
            isMDBPayEnabled.value = z
            // The model gets no value here, not even whether cash pay went on or off.
            model.setMDBPayEnabled()
            YsLog.getInstance().d("CommPayMethod", "现金支付 = ${isMDBPayEnabled.value}")
        }

        // Display toggle for the cash option. It is only reachable while the cash block and its
        // unfold section are both open.
        private fun cashPayDisplayChanged(model: CommPayMethodViewModel, showCashPayEnable: MutableState<Boolean>, z: Boolean) {
            // Only the state and the model are updated. Unlike most cash sub-rows, this helper
            // writes nothing to YsDataManager itself.
            showCashPayEnable.value = z
            model.setShowCashPayEnable()
            YsLog.getInstance().d("CommPayMethod", "现金支付展示 = ${showCashPayEnable.value}")
        }

        // Display toggle for the card option. It sits beside the cash display toggle and follows
        // the same state-first order.
        private fun cardPayDisplayChanged(model: CommPayMethodViewModel, showCardPayEnable: MutableState<Boolean>, z: Boolean) {
            // Card display is independent of cash display. Changing one never writes the other's
            // state.
            showCardPayEnable.value = z
            model.setShowCardPayEnable()
            YsLog.getInstance().d("CommPayMethod", "刷卡支付展示 = ${showCardPayEnable.value}")
        }

        // Every getString call below runs again on each recomposition, so the labels follow
        // whatever YsServiceManager returns at that moment.
        @Composable
        operator fun invoke() {
            // Rows stack top to bottom and are left-aligned. Spacing comes only from the explicit
            // Spacer calls: 40 dp between the top-level switches and 20 dp inside the cash block.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Heading only. Its 35 dp bottom padding separates it from the first switch.
                BaseText(
                    modifier = Modifier.padding(bottom = 35.dp),
                    text = YsServiceManager.getInstance().getString(R.string.bg_common_payment_method),
                    fontSize = 30f,
                    weight = FontWeight.Bold
                )
                // The switch position comes from isOnlinePayEnabled. The callback hands the new
                // value to onlinePayChanged, which writes the state before the model runs.
                LayoutTitleSwitch(title =
                YsServiceManager.getInstance().getString(R.string.bg_online_pay),
                    checked = isOnlinePayEnabled.value,
                    onCheckedChange = {
                        onlinePayChanged(viewModel, isOnlinePayEnabled, it)
                    })
                Spacer(modifier = Modifier.height(40.dp))
                // Same pattern as online pay, routed through driverBoardChanged.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance().getString(R.string.driver_board_payment),
                    checked = driverBoardPayment.value,
                    onCheckedChange = {
                        driverBoardChanged(viewModel, driverBoardPayment, it)
                    })
                // Last 40 dp gap. After the cash switch, the gap drops to 20 dp to match the
                // nested rows.
                Spacer(modifier = Modifier.height(40.dp))
                // Turning this on composes the whole nested block on the next recomposition, and
                // each nested row then reads its value fresh from its state or from YsDataManager.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance().getString(R.string.bg_cash_pay),
                    checked = isMDBPayEnabled.value,
                    onCheckedChange = {
                        cashPayChanged(viewModel, isMDBPayEnabled, it)
                    })
                // This Spacer is outside the if, so 20 dp remains under the cash switch even when
                // the block is hidden.
                Spacer(modifier = Modifier.height(20.dp))
                // All cash-related rows are composed only while cash pay is on. Switching it off
                // hides them, but their persisted values are left unchanged.
                if (isMDBPayEnabled.value) {
                    // spaceStr acts as indentation. One copy marks a child of cash pay, two a
                    // grandchild, and three a level deeper still.
                    LayoutTitleDialog(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_choose_cash_pay_type),
                        text = YsDataManager.getChooseCashPayType(),
                        onShowDialog = {
                            showCashPayTypeDialog.value = it
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // Like the pay type row above, this row forwards the Boolean from onShowDialog
                    // unchanged into showCashPayPortDialog, so the row can both raise and lower
                    // the port dialog flag. Its text is read from YsDataManager each time the row
                    // composes.
                    LayoutTitleDialog(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_set_cash_pay_type_port),
                        text = YsDataManager.getChooseCashPayPort(),
                        onShowDialog = {
                            showCashPayPortDialog.value = it
                        })
                    // The switches from here on mostly write YsDataManager directly instead of
                    // going through the view model, so this page does not tell the model about
                    // them.
                    Spacer(modifier = Modifier.height(20.dp))
                    // The state and YsDataManager are set together so that the switch and the
                    // stored setting stay in step.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_ship_fail_auto_refund),
                        checked = shipFailAutoRefundEnable.value,
                        onCheckedChange = {
                            shipFailAutoRefundEnable.value = it
                            YsDataManager.shipFailAutoRefund = it
                            YsLog.getInstance().d("CommPayMethod", "出货失败自动退款 = ${shipFailAutoRefundEnable.value}")
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // Persists closeConfirmDialog in the same callback that moves the switch, with
                    // no view model involved.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_close_confirm_dialog),
                        checked = closeConfirmDialogEnable.value,
                        onCheckedChange = {
                            closeConfirmDialogEnable.value = it
                            YsDataManager.closeConfirmDialog = it
                            YsLog.getInstance().d("CommPayMethod", "确认购买弹窗 = ${closeConfirmDialogEnable.value}")
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // Stores showCanUseMoney the same way: the state first, then YsDataManager.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_show_can_use_money),
                        checked = isShowCanUseMoneyEnable.value,
                        onCheckedChange = {
                            isShowCanUseMoneyEnable.value = it
                            YsDataManager.showCanUseMoney = it
                            YsLog.getInstance().d("CommPayMethod", "购买界面显示余额 = ${isMDBPayEnabled.value}")
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // The unfold control only flips showPayMethod. The two display switches below
                    // are composed only while it is true.
                    LayoutTitleUnfold(
                        title = spaceStr + YsServiceManager.getInstance().getString(R.string.bg_show_cash_pay),
                        upText = YsServiceManager.getInstance().getString(R.string.retract),
                        downText = YsServiceManager.getInstance().getString(R.string.expand),
                        showUpDown = {
                            showPayMethod.value = it
                        })
                    // Hiding the two display switches leaves the model-held display settings
                    // exactly as they were. Only showPayMethod decides whether they are composed.
                    if (showPayMethod.value) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // Two spaceStr prefixes indent this row one level below the unfold row,
                        // and it reuses that row's bg_show_cash_pay label.
                        LayoutTitleSwitch(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_show_cash_pay),
                            checked = showCashPayEnable.value,
                            onCheckedChange = {
                                cashPayDisplayChanged(viewModel, showCashPayEnable, it)
                            })
                        Spacer(modifier = Modifier.height(20.dp))
                        // Uses the bg_show_card_pay label at the same indent as the cash display
                        // switch above.
                        LayoutTitleSwitch(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_show_card_pay),
                            checked = showCardPayEnable.value,
                            onCheckedChange = {
                                cardPayDisplayChanged(viewModel, showCardPayEnable, it)
                            })
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // The unfold control receives both the retract and the expand labels and
                    // reports its new open state through showUpDown. That report is the only thing
                    // written here.
                    LayoutTitleUnfold(
                        title = spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_cash_pay_coin),
                        upText = YsServiceManager.getInstance().getString(R.string.retract),
                        downText = YsServiceManager.getInstance().getString(R.string.expand),
                        showUpDown = {
                            showCoinPaySelector.value = it
                        })
                    // The coin sub-rows exist only while this section is expanded. Collapsing it
                    // does not change any coin setting.
                    if (showCoinPaySelector.value) {
                        // Sets the supported-coin dialog flag to true only. Nothing on this page
                        // sets it back to false, so closing is left to where the dialog is shown.
                        LayoutTitleNext(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_support_coin_amount),
                            onClick = {
                                showSupportCoinTypeDialog.value = true
                            })
                        // openChangeMoney is mirrored into the controller as 1 or 0. The
                        // controller reads an integer flag, not a Boolean.
                        LayoutTitleSwitch(title = spaceStr + spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_open_change_money),
                            checked = openChangeMoneyEnable.value,
                            onCheckedChange = {
                                openChangeMoneyEnable.value = it
                                YsDataManager.openChangeMoney = it
                                MDBController.getInstance().setCoinRefundEnable(if (openChangeMoneyEnable.value) 1 else 0)
                                YsLog.getInstance().d("CommPayMethod", "开启找零 = ${openChangeMoneyEnable.value}")
                            })
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // The paper-money section mirrors the coin section: a header that toggles
                    // showPagerPaySelector, and sub-rows composed only while that state is true.
                    LayoutTitleUnfold(
                        title = spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_cash_pay_paper_money),
                        upText = YsServiceManager.getInstance().getString(R.string.retract),
                        downText = YsServiceManager.getInstance().getString(R.string.expand),
                        showUpDown = {
                            showPagerPaySelector.value = it
                        })
                    // Three rows appear here: two that open the same supported-paper dialog and
                    // one that runs the clear action.
                    if (showPagerPaySelector.value) {
                        // Raises showSupportPagerTypeDialog. Like the coin row, it never lowers
                        // the flag.
                        LayoutTitleNext(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_support_pager_amount),
                            onClick = {
                                showSupportPagerTypeDialog.value = true
                            })
                        // This row raises the same dialog flag as the one above, so both open the
                        // same dialog.
                        LayoutTitleNext(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_support_pager_amount_refund),
                            onClick = {
                                showSupportPagerTypeDialog.value = true
                            })
                        // This runs directly on the controller without confirmation or a persisted
                        // flag. Each press triggers it again.
                        LayoutTitleButton(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_clear_all_pager_money),
                            button = YsServiceManager.getInstance().getString(R.string.execute),
                            onClick = {
                                MDBController.getInstance().clickClearChangeMoney()
                            })
                    }
                    // This Spacer sits after the paper section whether or not that section is
                    // expanded, so the limit switch keeps its place below the paper header.
                    Spacer(modifier = Modifier.height(20.dp))
                    // The limit switch persists immediately. The amount itself waits for confirm
                    // in the field below.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_single_coin_insertion),
                        checked = singleCoinInsertionEnable.value,
                        onCheckedChange = {
                            singleCoinInsertionEnable.value = it
                            YsDataManager.singleCoinInsertion = it
                            YsLog.getInstance().d("CommPayMethod", "单次最大累计投币金额开关 = ${singleCoinInsertionEnable.value}")
                        })
                    // The amount field is composed only while the limit switch is on.
                    if (singleCoinInsertionEnable.value) {
                        // In the field below, input is reduced to its digits and then parsed:
                        // "12a3" becomes 123, an empty result gives 0, and a digit run too long
                        // for Int fails toIntOrNull and keeps the previous amount. Because the
                        // field shows intValue.toString(), a leading zero never survives: typing 7
                        // after 0 yields "07", which is stored as 7.
                        Spacer(modifier = Modifier.height(20.dp))
                        // Typing only updates the in-memory state. The value reaches YsDataManager
                        // only when confirm is pressed, so leaving without confirming keeps the
                        // old persisted amount.
                        LayoutTitleTextFieldBtn(
                            title = spaceStr + spaceStr + YsServiceManager.getInstance()
                                .getString(R.string.bg_single_coin_insertion_value),
                            placeholder = "",
                            value = singleCoinInsertionValue.intValue.toString(),
                            onValueChange = {
                                val value = it.filter { it.isDigit() }
                                singleCoinInsertionValue.intValue = if (!TextUtils.isEmpty(value)) (value.toIntOrNull() ?: singleCoinInsertionValue.intValue) else 0
                                YsLog.getInstance().d("CommPayMethod", "单次最大累计投币金额 = $value")
                            },
                            btnText = YsServiceManager.getInstance().getString(R.string.confirm),
                            onClick = {
                                YsDataManager.singleCoinInsertionValue = singleCoinInsertionValue.intValue
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
                                closeKeyPad(context, view)
                            })
                    }
                    // The manual change, no-expend-no-refund and show-change rows below are plain
                    // switches with no nested rows. Of them, only no-expend-no-refund reaches
                    // MDBController.
                    Spacer(modifier = Modifier.height(20.dp))
                    // This callback persists only to YsDataManager, with no controller call.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_manual_change_money),
                        checked = manualChangeMoneyEnable.value,
                        onCheckedChange = {
                            manualChangeMoneyEnable.value = it
                            YsDataManager.manualChangeMoney = it
                            YsLog.getInstance().d("CommPayMethod", "手动找零 = ${manualChangeMoneyEnable.value}")
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // This switch writes coinRefundEnable as well. Whichever of it and the
                    // change-money switch was toggled last decides the controller's value.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_no_expend_no_refund),
                        checked = noExpendNoRefundEnable.value,
                        onCheckedChange = {
                            noExpendNoRefundEnable.value = it
                            YsDataManager.noExpendNoRefund = it
                            MDBController.getInstance().setCoinRefundEnable(if (noExpendNoRefundEnable.value) 1 else 0)
                            YsLog.getInstance().d("CommPayMethod", "不消费不退款 = ${noExpendNoRefundEnable.value}")
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    // Controls whether the change amount is shown. It is stored only in
                    // YsDataManager, with no controller call.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_show_change_money),
                        checked = showChangeMoneyEnable.value,
                        onCheckedChange = {
                            showChangeMoneyEnable.value = it
                            YsDataManager.showChangeMoney = it
                            YsLog.getInstance().d("CommPayMethod", "购物页面显示可找零金额 = ${showChangeMoneyEnable.value}")
                        })
                    // The temporary-storage switch ignores the Boolean passed to onCheckedChange.
                    // Only the dialog flag carries anything out of this row, so the dialog does
                    // not learn which way the user flipped it.
                    Spacer(modifier = Modifier.height(20.dp))
                    // Toggling does not change the state here. It only asks for the confirmation
                    // dialog, so pagerMoneyTempSaveEnable changes only through whatever handles
                    // that dialog.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_pager_money_temp_save),
                        checked = pagerMoneyTempSaveEnable.value,
                        onCheckedChange = {
                            showConfirmTemporaryDialog.value = true
                        })
                    // The continue-inserting option is shown only while temporary paper storage is
                    // on.
                    if (pagerMoneyTempSaveEnable.value) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // Reachable only while temporary paper storage is on. Its value survives
                        // being hidden because both the state and YsDataManager keep it.
                        LayoutTitleSwitch(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_money_lack_go_on_put),
                            checked = moneyLackGoOnPut.value,
                            onCheckedChange = {
                                moneyLackGoOnPut.value = it
                                YsDataManager.moneyLackGoOnPut = it
                                YsLog.getInstance().d("CommPayMethod", "投入金额不足时支持继续投币 = ${moneyLackGoOnPut.value}")
                            })
                    }
                    // The two change-shortage features below each pair a switch with a threshold
                    // field, and each field is composed only while its switch is on.
                    Spacer(modifier = Modifier.height(20.dp))
                    // Turning this off hides the threshold field but leaves
                    // YsDataManager.changeMoneyLackValue as it was last confirmed.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_change_money_lack_tip),
                        checked = changeMoneyLackTipEnable.value,
                        onCheckedChange = {
                            changeMoneyLackTipEnable.value = it
                            YsDataManager.changeMoneyLackTip = it
                            YsLog.getInstance().d("CommPayMethod", "找零余额不足提醒 = ${changeMoneyLackTipEnable.value}")
                        })
                    // The warning threshold field appears only while the warning switch is on. The
                    // same digit filtering and confirm-to-persist rule applies.
                    if (changeMoneyLackTipEnable.value) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // Only the Confirm press copies the in-memory value into YsDataManager.
                        // Clearing the text sets the state to 0, and confirming after that stores
                        // 0.
                        LayoutTitleTextFieldBtn(
                            title = spaceStr + spaceStr + YsServiceManager.getInstance()
                                .getString(R.string.bg_change_money_lack_value),
                            placeholder = "",
                            value = changeMoneyLackValue.intValue.toString(),
                            onValueChange = {
                                val value = it.filter { it.isDigit() }
                                changeMoneyLackValue.intValue = if (!TextUtils.isEmpty(value)) (value.toIntOrNull() ?: changeMoneyLackValue.intValue) else 0
                                YsLog.getInstance().d("CommPayMethod", "找零余额不足时提醒预警值 = $value")
                            },
                            btnText = YsServiceManager.getInstance().getString(R.string.confirm),
                            onClick = {
                                YsDataManager.changeMoneyLackValue = changeMoneyLackValue.intValue
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
                                closeKeyPad(context, view)
                            })
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // Enabling refusal and setting its threshold are separate steps. Turning this
                    // on stores only the flag.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_change_money_lack_refuse),
                        checked = changeMoneyLackRefuseEnable.value,
                        onCheckedChange = {
                            changeMoneyLackRefuseEnable.value = it
                            YsDataManager.changeMoneyLackRefuse = it
                            YsLog.getInstance().d("CommPayMethod", "可找零余额不足时禁收纸币 = ${changeMoneyLackRefuseEnable.value}")
                        })
                    // The refuse threshold is shown only while refusing is enabled. The value is
                    // persisted only on confirm.
                    if (changeMoneyLackRefuseEnable.value) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // Example: typing "50" and pressing Confirm stores 50 in
                        // changeMoneyLackRefuseValue, and typing "5x0" gives the same 50 because
                        // non-digits are dropped before parsing. The log records the filtered
                        // text, not the parsed number. Confirm writes and shows the success toast
                        // even when the value is unchanged.
                        LayoutTitleTextFieldBtn(
                            title = spaceStr + spaceStr + YsServiceManager.getInstance()
                                .getString(R.string.bg_change_money_lack_refuse_value),
                            placeholder = "",
                            value = changeMoneyLackRefuseValue.intValue.toString(),
                            onValueChange = {
                                val value = it.filter { it.isDigit() }
                                changeMoneyLackRefuseValue.intValue = if (!TextUtils.isEmpty(value)) (value.toIntOrNull() ?: changeMoneyLackRefuseValue.intValue) else 0
                                YsLog.getInstance().d("CommPayMethod", "可找零余额低于多少时禁收纸币 = ${value}")
                            },
                            btnText = YsServiceManager.getInstance().getString(R.string.confirm),
                            onClick = {
                                YsDataManager.changeMoneyLackRefuseValue = changeMoneyLackRefuseValue.intValue
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
                                closeKeyPad(context, view)
                            })
                    }
                    // This only raises the pre-store dialog flag. The storing itself happens where
                    // that flag is observed.
                    LayoutTitleButton(
                        title = spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_pager_money_pre_store),
                        button = YsServiceManager.getInstance().getString(R.string.prestore),
                        onClick = {
                            showMoneyPreStoreDialog.value = true
                            YsLog.getInstance().d("CommPayMethod", "钱币预存")
                        })
                    // Unlike the other amount fields, this one pushes each edited value to the
                    // controller immediately. YsDataManager is updated only on confirm, so the
                    // controller can run ahead of the stored total.
                    LayoutTitleTextFieldBtn(
                        title = spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_change_money_capacity),
                        placeholder = "",
                        value = changeMoneyTotal.intValue.toString(),
                        onValueChange = {
                            val value = it.filter { it.isDigit() }
                            changeMoneyTotal.intValue = if (!TextUtils.isEmpty(value)) (value.toIntOrNull() ?: changeMoneyTotal.intValue) else 0
                            MDBController.getInstance().setChangeCount(changeMoneyTotal.intValue)
                            YsLog.getInstance().d("CommPayMethod", "可找零余额容量 = $value")
                        },
                        btnText = YsServiceManager.getInstance().getString(R.string.confirm),
                        onClick = {
                            YsDataManager.changeMoneyTotal = changeMoneyTotal.intValue
                            YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
                            closeKeyPad(context, view)
                        })
                    // The capacity field above sits outside any condition, so it shows whenever
                    // cash pay is on. Because each edit is pushed at once, deleting 200 down to
                    // empty and then typing 3 calls setChangeCount with 20, 2, 0 and then 3, since
                    // the emptied field shows "0" and becomes "03".
                    Spacer(modifier = Modifier.height(20.dp))
                    // Every toggle, on or off, calls stopSwallowCoinJob after swallowCoin is
                    // stored, so the controller call runs on both transitions.
                    LayoutTitleSwitch(title = spaceStr + YsServiceManager.getInstance()
                        .getString(R.string.bg_swallow_coin),
                        checked = swallowCoinEnable.value,
                        onCheckedChange = {
                            swallowCoinEnable.value = it
                            YsDataManager.swallowCoin = it
                            MDBController.getInstance().stopSwallowCoinJob()
                            YsLog.getInstance().d("CommPayMethod", "长时间无交易吞币 = ${swallowCoinEnable.value}")
                        })
                    // The timeout row appears only while swallowing is enabled. It shows the raw
                    // integer and opens its editor through the dialog flag.
                    if (swallowCoinEnable.value) {
                        Spacer(modifier = Modifier.height(20.dp))
                        // onShowDialog forwards the row's Boolean unchanged, so the same row can
                        // both raise and lower the time dialog flag.
                        LayoutTitleDialog(title = spaceStr + spaceStr + YsServiceManager.getInstance()
                            .getString(R.string.bg_swallow_coin_time),
                            text = swallowCoinTime.intValue.toString(),
                            onShowDialog = {
                                showSwallowCoinTimeDialog.value = it
                            })
                    }
                }
                // This Spacer comes after the cash block's closing brace. When cash pay is off, it
                // directly follows the 20 dp Spacer under the cash switch, giving a 40 dp gap
                // before the last switch.
                Spacer(modifier = Modifier.height(20.dp))
                // This switch sits outside the cash block, so it is always shown whatever the
                // cash-pay state.
                LayoutTitleSwitch(title = YsServiceManager.getInstance()
                    .getString(R.string.bg_need_select_paymethod),
                    checked = isNeedSelectPayMethodEnable.value,
                    onCheckedChange = {
                        isNeedSelectPayMethodEnable.value = it
                        YsDataManager.needSelectPayMethod = it
                        YsLog.getInstance().d("CommPayMethod", "是否先选择支付方式再支付 = ${isMDBPayEnabled.value}")
                    })
            }
        }
}
