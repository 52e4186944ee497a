/*
 * Composable payment step of a vending purchase: a choice bar sets a remembered pay type, and a
 * panel below shows the card, cash or online view for that type. When MDB payment is enabled and
 * the type is not QR code, the same pass also runs payment handling, either for every configured
 * method at once or only for the chosen one. Cash handling compares the price with the user's
 * balance plus held money, then confirms, deducts and ships, or handles a shortfall. Card handling
 * starts one controller request, guarded by a shared flag, and ships or resets from its callback.
 * State is shared through the ShopViewModel singleton, YsDataManager flags and
 * MDB5ScreenController.
 */
package com.ys.vending.common.compose.payprocess

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.compose.base.composeClick
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.dialog.ConfirmBuyDialog
import com.ys.vending.common.compose.dialog.TemporaryStoreDialog
import com.ys.vending.common.compose.showpaytype.ShowCard
import com.ys.vending.common.compose.showpaytype.ShowCash
import com.ys.vending.common.compose.showpaytype.ShowOnline
import com.ys.vending.common.viewmodel.ShopViewModel
import java.math.BigDecimal
import kotlinx.coroutines.delay

private const val TAG = "PayMethodDetail"

/**
 * 支付方式详情
 */
@Composable
fun PayMethodDetail(
    amount: String,
    showAmount: String,
    slotNo: Int,
    model: ShopViewModel = ShopViewModel.getInstance()
) {
    val context = LocalContext.current
    // Sizing comes from the singleton instance, not the model parameter, so passing another model
    // does not change layout.
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    val defaultTextSize = ShopViewModel.getInstance().defaultFontSize.intValue
    val payType = remember { mutableIntStateOf(ShopContent.PAY_TYPE_DEFAULT) }
    // Remembered without a key, so it is fixed at first composition; for example a width of 800
    // gives a minimum height of 480dp, and later width changes are ignored.
    val secondColumnMinHeight = remember { (screenWidth * 0.6).toFloat().dp }
    // Same one-time rule: a default font size of 20 gives 8dp of top padding here and above the
    // panel.
    val secondColumnTopPadding = remember { (defaultTextSize * 0.4).toFloat().dp }

    Column(
        modifier = Modifier
            .padding(top = secondColumnTopPadding)
            .fillMaxWidth()
    ) {
        PayMethodChoiceBar(payType)
        Column(
            modifier = Modifier
                .heightIn(min = secondColumnMinHeight)
                .padding(top = secondColumnTopPadding)
        ) {
            // The when has no else, so a pay type other than the three listed leaves the panel
            // empty.
            when (payType.intValue) {
                ShopContent.PAY_TYPE_CARD -> {
                    // 刷卡支付
                    ShowCard(showAmount)
                    payType.intValue = ShopContent.PAY_TYPE_CARD
                }
                ShopContent.PAY_TYPE_CASH -> {
                    // 现金支付
                    ShowCash(showAmount, amount)
                    payType.intValue = ShopContent.PAY_TYPE_CASH
                }
                ShopContent.PAY_TYPE_ONLINE -> {
                    // 在线支付
                    payType.intValue = ShopContent.PAY_TYPE_ONLINE
                    // Cart settlement shows every cart item; otherwise only the currently selected
                    // commodity is shown, and nothing if none is selected.
                    if (model.isCarSettlement.value) {
                        ShowOnline(showAmount, model.cartGoodsList)
                    } else {
                        val cgInfo = YsManager.getInstance().componentController?.curCommoditySelected
                        cgInfo?.let {
                            ShowOnline(showAmount, listOf(it))
                        }
                    }
                }
            }
        }
    }

    // Composed beside the panel rather than inside it, so payment side effects run whenever this
    // composable recomposes with MDB enabled; QR code payment skips them.
    if (YsDataManager.MDBPayEnabled && payType.intValue != ShopContent.PAY_TYPE_QRCODE) {
        PayMethod(context, slotNo, amount, model, payType)
    }
}

/**
 * 支付方式处理
 */
@Composable
fun PayMethod(
    context: Context,
    slotNo: Int,
    amount: String,
    viewModel: ShopViewModel,
    payType: MutableIntState
) {
    // Without method selection, cash and card handling can both run at once, regardless of
    // payType; with selection, only the chosen one runs, and online or other types do nothing
    // here.
    if (!YsDataManager.needSelectPayMethod) {
        // 支付方式平铺显示
        if (YsDataManager.showCashPay) {
            CashPayment(context, amount, viewModel, payType)
        }
        if (YsDataManager.showCardPay) {
            // A plain function called during composition; the startCardPay flag inside it stops
            // repeated recompositions from sending more requests.
            cardPayment(context, slotNo, amount, viewModel)
        }
    } else {
        // 根据选择的支付方式处理
        when (payType.intValue) {
            ShopContent.PAY_TYPE_CARD -> cardPayment(context, slotNo, amount, viewModel)
            ShopContent.PAY_TYPE_CASH -> CashPayment(context, amount, viewModel, payType)
        }
    }
}

/**
 * 现金支付处理
 */
@Composable
fun CashPayment(
    context: Context,
    amount: String,
    viewModel: ShopViewModel,
    payType: MutableIntState
) {
    val isPaySuccess = remember { mutableStateOf(false) }
    // The holders are remembered once, but their values are read on each composition, so the check
    // below uses the current amounts.
    val baseMoney = remember { viewModel.canUserMoney }
    val temporaryMoney = remember { viewModel.temporaryStoreAmount }

    YsLog.getInstance().i(TAG, "现金支付  CashPayment  amount=$amount")
    YsLog.getInstance().i(TAG, "现金支付  balance=${baseMoney.value}  temporaryStoreAmount=${temporaryMoney.value}")

    // A non-numeric amount string makes the BigDecimal constructor throw here.
    val amountBigDecimal = BigDecimal(amount)
    val totalMoney = BigDecimal(baseMoney.value).add(BigDecimal(temporaryMoney.value))

    // Comparison ignores scale: amount 2.50 with balance 1.00 and held 2.00 gives 3.00, which is
    // enough, so the paid path runs.
    if (amountBigDecimal <= totalMoney) {
        isPaySuccess.value = true
        YsLog.getInstance().i(TAG, "getCloseConfirmDialog:${YsDataManager.closeConfirmDialog}-----getPagerMoneyTempSave:${YsDataManager.pagerMoneyTempSave}")

        // With closeConfirmDialog set, the user confirms in a dialog; otherwise payment proceeds
        // automatically after a short delay.
        if (YsDataManager.closeConfirmDialog) {
            ShowConfirmDialog(true, viewModel, amount, payType)
            YsLog.getInstance().i(TAG, "amount=$amount")
        } else {
            // Runs once each time this branch enters composition, and is cancelled without
            // deducting if the branch leaves composition within the 300 ms delay.
            LaunchedEffect(Unit) {
                delay(300)
                // Held notes are settled with operaTemporaryStore(1), the same call as the
                // continue action elsewhere; otherwise the balance is debited before local
                // shipping.
                if (MDB5ScreenController.getTemporaryBs() > BigDecimal.ZERO) {
                    viewModel.operaTemporaryStore(1)
                } else {
                    MDB5ScreenController.setPayBalanceMinus("1", amount)
                    if (YsDataManager.pagerMoneyTempSave) {
                        viewModel.operaTemporaryStore(1)
                    }
                    viewModel.localShip("Cash5Inch")
                }
                YsLog.getInstance().i(TAG, "先扣款，再出货")
            }
        }
    } else {
        YsLog.getInstance().i(TAG, "现金支付  CashPayment  amount=$amount  hasTemporaryStore=${viewModel.hasTemporaryStore.value}")

        // On a shortfall, only the paper-money hold setting leads to dialog or refund handling;
        // without it, a single hint toast is shown.
        if (YsDataManager.pagerMoneyTempSave) {
            isPaySuccess.value = true
            val temporaryBs = MDB5ScreenController.getTemporaryBs()
            val balance = viewModel.canUserMoney.value
            YsLog.getInstance().i(TAG, "现金支付  CashPayment  amount=$amount  temporaryBs=$temporaryBs canUserMoney=$balance")

            // Both branches need held notes and a bill or coin device. If either is missing,
            // nothing happens. moneyLackGoOnPut chooses between offering continue or refund and
            // refunding at once.
            if (YsDataManager.moneyLackGoOnPut && temporaryBs > BigDecimal.ZERO && MDB5ScreenController.isBillCoinDeviceExist()) {
                ShowTemporaryStoreDialog(viewModel)
            } else if (!YsDataManager.moneyLackGoOnPut && temporaryBs > BigDecimal.ZERO && MDB5ScreenController.isBillCoinDeviceExist()) {
                // Once for each held note, not on every recomposition as money arrives.
                LaunchedEffect(viewModel.hasTemporaryStore.value) {
                    viewModel.operaTemporaryStore(0)
                    YsUITools.showText(context, viewModel.languageString("shop_money_not_enough", R.string.shop_money_not_enough))
                }
            }
        } else {
            // isPaySuccess is remembered and set after the toast, so the hint appears once rather
            // than on every recomposition.
            if (!isPaySuccess.value) {
                YsUITools.showText(context, viewModel.languageString("shop_tip_lack_can_user_money_please", R.string.tip_lack_can_user_money_please))
                isPaySuccess.value = true
            }
        }
    }
}

/**
 * 显示暂存弹窗
 */
@Composable
fun ShowTemporaryStoreDialog(viewModel: ShopViewModel) {
    // Shown only while the view model's held amount is positive, which is checked apart from the
    // controller's temporaryBs tested by the caller.
    if (BigDecimal(viewModel.temporaryStoreAmount.value).compareTo(BigDecimal.ZERO) > 0) {
        val msgString = viewModel.languageString("shop_ui_coin_lack_message", R.string.dialog_coin_lack_message)
        val negativeString = viewModel.languageString("shop_refunds", R.string.refunds)
        val positiveString = viewModel.languageString("shop_ui_coin_lack_continue", R.string.dialog_coin_lack_continue)

        // onDismiss does nothing, so the dialog stays composed while the caller's conditions and a
        // positive held amount hold.
        TemporaryStoreDialog(
            message = msgString,
            btnNegativeText = negativeString,
            btnPositiveText = positiveString,
            onDismiss = {},
            onClickPositive = composeClick { viewModel.operaTemporaryStore(1) },
            onClickNegative = composeClick { viewModel.operaTemporaryStore(0) }
        )
    }
}

/**
 * 显示确认购买弹窗
 */
@Composable
fun ShowConfirmDialog(isShow: Boolean, viewModel: ShopViewModel, amount: String, payType: MutableIntState) {
    // Local visibility flag: it turns on one frame later through the effect and stays on until
    // dismiss or cancel, even if isShow later changes.
    val isShowDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The collected purchasing flag blocks a second confirm while a cash purchase is in progress.
    val isShoping = viewModel.isCashPurchasing().collectAsStateWithLifecycle()

    val msgString = viewModel.languageString("shop_ui_confirm_buy", R.string.text_confirm_buy)
    val negativeString = viewModel.languageString("shop_cancel", R.string.cancel)
    val positiveString = viewModel.languageString("shop_confirm", R.string.confirm)

    LaunchedEffect(isShow) {
        if (isShow) {
            isShowDialog.value = true
        }
    }

    if (isShowDialog.value) {
        // Runs on every recomposition while the dialog is visible: it closes the "PaxAge" pay
        // channel and pins the pay type to cash.
        YsManager.getInstance().componentController?.closePay("PaxAge") { true }
        payType.intValue = ShopContent.PAY_TYPE_CASH

        ConfirmBuyDialog(
            message = msgString,
            btnNegative = negativeString,
            btnPositive = positiveString,
            onDismiss = {
                viewModel.isPresenceDialog().value = false
                isShowDialog.value = false
                viewModel.setCashIsPurchasing(false)
            },
            onClickPositive = composeClick {
                // Confirm is refused when the serial port is down, before any purchase state
                // changes.
                if (!viewModel.isSerialPortConnect()) {
                    YsUITools.showText(context, viewModel.languageString("shop_communication_failed", R.string.communication_failed))
                } else {
                    if (isShoping.value) {
                        YsLog.getInstance().i(TAG, "现金支付 --- 正在购买，禁止购买")
                        YsUITools.showText(context, viewModel.languageString("shop_ui_shoping_stop_buy", R.string.shop_ui_shoping_stop_buy))
                    } else {
                        // The purchasing flag is set before leaving the page, so another confirm
                        // during shipping hits the guard above.
                        viewModel.setCashIsPurchasing(true)
                        viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                        // Held notes are settled and the amount is recorded for later; without
                        // held notes, the balance is debited and shipping starts at once.
                        if (MDB5ScreenController.getTemporaryBs() > BigDecimal.ZERO) {
                            viewModel.operaTemporaryStore(1)
                            viewModel.setCashPurchaseAmount(amount)
                        } else {
                            MDB5ScreenController.setPayBalanceMinus("viewModel.getLocalOrderNo()", amount)
                            viewModel.localShip("Cash5Inch")
                        }
                    }
                }
            },
            onClickNegative = composeClick {
                isShowDialog.value = false
                // Cancel refunds held notes only when paper-money hold is on and notes are
                // actually held.
                if (YsDataManager.pagerMoneyTempSave && MDB5ScreenController.getTemporaryBs() > BigDecimal.ZERO) {
                    viewModel.operaTemporaryStore(0)
                }
                viewModel.setCashIsPurchasing(false)
            }
        )
    }
}

/**
 * 刷卡支付处理
 */
fun cardPayment(
    context: Context,
    slotNo: Int,
    amount: String,
    viewModel: ShopViewModel
) {
    // YsDataManager.startCardPay is shared state; setting it before the request stops
    // recompositions from starting a second one, and this function clears it only on a reportable
    // failure.
    if (!YsDataManager.startCardPay) {
        YsDataManager.startCardPay = true
        viewModel.setCardPaymentEnable(true)

        MDB5ScreenController.requestCardPayment(
            curOrderNo = viewModel.localOrderNo,
            slotNo = slotNo,
            amount = amount,
            payTime = YsDataManager.payValidTime
        ) { result ->
            YsLog.getInstance().i(TAG, "刷卡支付请求结果: result=$result")
            // If result is null, every derived value is null, so no branch below matches and only
            // the log runs.
            val payDataMap = result?.get("dataMap") as MutableMap<*, *>?
            val errCode = result?.get("sErrCode") as String? ?: ""
            val resultCode = payDataMap?.get("iResultCode")
            val payResultCode = payDataMap?.get("iPayResult")

            // Values come from an untyped map, so only an Int 1 or 2 matches; any other value, or
            // a missing one, is just logged.
            when (payResultCode) {
                1 -> viewModel.localShip("Card5Inch")
                2 -> {
                    // S240 and S241 failures are left alone here: the flag and page stay as they
                    // are.
                    if (errCode != "S240" && errCode != "S241") {
                        // Clearing the flag and the enable state lets a later composition start a
                        // new card request after returning to the goods list.
                        YsDataManager.startCardPay = false
                        viewModel.setCardPaymentEnable(false)
                        YsUITools.showText(context, viewModel.languageString("shop_ui_card_swipe_call_exception", R.string.card_swipe_call_exception))
                        viewModel.isPresenceDialog().value = false
                        ShopViewModel.getInstance().setSettlement(false)
                        viewModel.enterChooseGoods = false
                        viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                    }
                }
            }
            YsLog.getInstance().i(TAG, "刷卡支付请求结果: resultCode=$resultCode payResultCode=$payResultCode sErrCode=$errCode")
        }
    }
}
