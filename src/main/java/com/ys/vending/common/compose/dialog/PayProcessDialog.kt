/*
 * Shows the payment dialog for a vending sale. It sums the amount due from the cart or the single
 * selected item, lays out a row of pay-method tabs, and draws the panel for the chosen method
 * under a title bar with a countdown. The chosen method lives in payType, a remembered int state:
 * the default-pick block and the tab clicks write it, and the when block and PayMethod read it.
 * When MDB payment is on, PayMethod starts card and cash handling through MDBController and
 * ShopViewModel, and CashPayment compares the due amount with the inserted sum to ship, ask for
 * confirmation or deal with held notes. The two Show*Dialog helpers keep a remembered visible flag
 * that changes only when their status argument changes.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.SnowFlakes
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.SimpleTimer
import com.ys.vending.common.compose.showpaytype.ShowCard
import com.ys.vending.common.compose.showpaytype.ShowCash
import com.ys.vending.common.compose.showpaytype.ShowOnline
import com.ys.vending.common.compose.showpaytype.ShowQrcode
import com.ys.vending.common.viewmodel.ShopViewModel
import java.math.BigDecimal
import kotlinx.coroutines.delay

/**
 * cancel closes the dialog. The close icon calls it directly, and the countdown lambda calls it
 * after clearing the shopping cart.
 */
@Composable
fun PayProcessDialog(viewModel: ShopViewModel = ShopViewModel.getInstance(), cancel: () -> Unit) {
    val context = LocalContext.current
    // Pay type codes: 0 = QR code, 2 = card, 3 = cash, 4 = online
    val payType = remember { mutableIntStateOf(ShopContent.PAY_TYPE_DEFAULT) }
    // needMoney and slotNo are plain locals, not state, so they are worked out again on every
    // recomposition. In cart mode slotNo ends up as the slot of the last cart line.
    var needMoney = BigDecimal(0)
    var slotNo = 0
    if (viewModel.isCarSettlement.value) {
        // Example: lines priced "1.50" with count 2 and "3" with count 1 give 1.50*2 + 3*1 = 6.00.
        // A line with an empty price adds nothing, but its slot still updates slotNo.
        for (i in viewModel.cartGoodsList) {
            slotNo = i.slotNo
            if (!TextUtils.isEmpty(i.price)) {
                needMoney = needMoney.add(BigDecimal(i.price).multiply(BigDecimal(i.count)))
            }
        }
    } else {
        // In single-item mode the due amount is the selected commodity's price as it stands, with
        // no count applied.
        needMoney = BigDecimal(YsManager.getInstance().componentController?.curCommoditySelected?.price)
        slotNo = YsManager.getInstance().componentController?.curCommoditySelected?.slotNo!!
    }
    // Remembered once per dialog. It keeps the view model's state object, so each read of .value
    // still tracks changes to it.
    val supportOnline = remember { viewModel.supportOnline }
    val needShowCash = YsDataManager.showCashPay
    val needShowCard = YsDataManager.showCardPay
    // The codes passed here match the pay type codes listed above payType.
    val qrCodePayList = viewModel.getPayMethodByType(0)
    val cashPayList = viewModel.getPayMethodByType(3)
    val cardPayList = viewModel.getPayMethodByType(2)

    // The default pick runs only while payType still holds the default, so it never overrides a
    // tab the user chose. The order is QR code, then card if shown, then online, then cash if
    // shown. Example: no QR methods, card methods present but showCardPay false, online supported
    // gives online. If nothing qualifies, payType stays at the default and the when below draws no
    // panel.
    if (payType.intValue == ShopContent.PAY_TYPE_DEFAULT) {
        if (qrCodePayList.isNotEmpty()) {
            payType.intValue = ShopContent.PAY_TYPE_QRCODE
        } else if (cardPayList.isNotEmpty() && needShowCard) {
            payType.intValue = ShopContent.PAY_TYPE_CARD
        } else {
            if (supportOnline.value) {
                payType.intValue = ShopContent.PAY_TYPE_ONLINE
            } else {
                if (cashPayList.isNotEmpty() && needShowCash) {
                    payType.intValue = ShopContent.PAY_TYPE_CASH
                }
            }
        }
    }
    // The unit and its position are read once when the dialog is first composed.
    val unit = remember { mutableStateOf(YsDataManager.priceUnit) }
    val unitIsLeft = remember { mutableStateOf(YsDataManager.priceUnitPosition == 0) }
    BaseDialog {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                BaseText(
                    modifier = Modifier.padding(start = 60.dp),
                    text = YsServiceManager.getInstance().getString(com.ys.res.R.string.confirm_pay),
                    fontSize = 45f
                )
                Spacer(modifier = Modifier.weight(1.0f))
                // The lambda handed to SimpleTimer clears the cart before cancelling, while the
                // close icon below only cancels.
                SimpleTimer(YsDataManager.payValidTime) {
                    viewModel.clearShoppingCart()
                    cancel()
                }
                Image(
                    painterResource(id = com.ys.res.R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 60.dp)
                        .size(35.dp)
                        .clickable { cancel() })
            }

            // The goods list is capped at 420dp high, and rows beyond that scroll.
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF7F7F7))
                .padding(start = 60.dp, end = 60.dp, bottom = 20.dp)
                .sizeIn(
                    maxHeight = 420.dp
                )) {
                // Cart mode gives one row per cart line, and otherwise there is a single row.
                // PayProcessDialogGoodsItem returns a function that is called at once with the
                // item scope and the index.
                items(
                    if (viewModel.isCarSettlement.value) viewModel.cartGoodsList.size else 1,
                    itemContent = { index -> PayProcessDialogGoodsItem(
                        viewModel,
                        unitIsLeft,
                        unit,
                        context
                    )(this, index) }
                )
            }

            // The tabs split the width equally through weight(1f), in the order QR code, card,
            // online, cash. Only the outer ends are rounded: the first visible tab gets left
            // corners, the last gets right corners, a lone tab gets all four, and middle tabs get
            // none.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 60.dp, top = 50.dp, end = 60.dp, bottom = 50.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                if (qrCodePayList.isNotEmpty()) {
                    // QR code is always first, so it is rounded all round only when no other tab
                    // shows. Otherwise only its left corners are rounded.
                    val shape = if ((cashPayList.isEmpty() || !needShowCash) && (cardPayList.isEmpty() || !needShowCard) && !supportOnline.value) {
                        RoundedCornerShape(30.dp)
                    } else {
                        RoundedCornerShape(30.dp, 0.dp, 0.dp, 30.dp)
                    }
                    BaseText(
                        modifier = Modifier
                            .weight(1f)
                            .border(1.dp, Color.Blue, shape)
                            .background(color(false, payType.intValue == ShopContent.PAY_TYPE_QRCODE), shape)
                            .clickable {
                                YsLog
                                    .getInstance()
                                    .i("ui", "click PAY_TYPE_QRCODE")
                                // Picking QR code cancels any card session on the reader before
                                // switching. The card tab does not cancel, because card is the
                                // method that session serves.
                                MDBController
                                    .getInstance()
                                    .cancelPaymentCard()
                                payType.intValue = ShopContent.PAY_TYPE_QRCODE
                            }
                            .padding(top = 20.dp, bottom = 20.dp),
                        text = YsServiceManager.getInstance().getString(com.ys.res.R.string.qrcode_pay),
                        fontSize = 28f,
                        color = color(true, payType.intValue == ShopContent.PAY_TYPE_QRCODE)
                    )
                }

                if (cardPayList.isNotEmpty() && needShowCard) {
                    // Example: no QR tab while cash is shown, so card is first but not last and
                    // gets left corners only.
                    val shape = if (qrCodePayList.isEmpty()) {
                        if ((cashPayList.isEmpty() || !needShowCash) && !supportOnline.value) {
                            RoundedCornerShape(30.dp)
                        } else {
                            RoundedCornerShape(30.dp, 0.dp, 0.dp, 30.dp)
                        }
                    } else {
                        if ((cashPayList.isEmpty() || !needShowCash) && !supportOnline.value) {
                            RoundedCornerShape(0.dp, 30.dp, 30.dp, 0.dp)
                        } else {
                            RoundedCornerShape(0.dp)
                        }
                    }
                    BaseText(
                        modifier = Modifier
                            .weight(1f)
                            .border(1.dp, Color.Blue, shape)
                            .background(color(false, payType.intValue == ShopContent.PAY_TYPE_CARD), shape)
                            .clickable {
                                YsLog
                                    .getInstance()
                                    .i("ui", "click PAY_TYPE_CARD")
                                payType.intValue = ShopContent.PAY_TYPE_CARD
                            }
                            .padding(top = 20.dp, bottom = 20.dp),
                        text = YsServiceManager.getInstance().getString(com.ys.res.R.string.card_pay),
                        fontSize = 28f,
                        color = color(true, payType.intValue == ShopContent.PAY_TYPE_CARD)
                    )
                }

                if (supportOnline.value) {
                    // Example: a QR tab is present and cash is hidden, so online is last and gets
                    // right corners only.
                    val shape = if (qrCodePayList.isEmpty() && (cardPayList.isEmpty() || !needShowCard)) {
                        if ((cashPayList.isEmpty() || !needShowCash)) {
                            RoundedCornerShape(30.dp)
                        } else {
                            RoundedCornerShape(30.dp, 0.dp, 0.dp, 30.dp)
                        }
                    } else {
                        if ((cashPayList.isEmpty() || !needShowCash)) {
                            RoundedCornerShape(0.dp, 30.dp, 30.dp, 0.dp)
                        } else {
                            RoundedCornerShape(0.dp)
                        }
                    }
                    BaseText(
                        modifier = Modifier
                            .weight(1f)
                            .border(1.dp, Color.Blue, shape)
                            .background(color(false, payType.intValue == ShopContent.PAY_TYPE_ONLINE), shape)
                            .clickable {
                                YsLog
                                    .getInstance()
                                    .i("ui", "click PAY_TYPE_ONLINE")
                                MDBController
                                    .getInstance()
                                    .cancelPaymentCard()
                                payType.intValue = ShopContent.PAY_TYPE_ONLINE
                            }
                            .padding(top = 20.dp, bottom = 20.dp),
                        text = YsServiceManager.getInstance().getString(com.ys.res.R.string.online_pay),
                        fontSize = 28f,
                        color = color(true, payType.intValue == ShopContent.PAY_TYPE_ONLINE)
                    )
                }

                // This reads YsDataManager.showCashPay directly, the same flag held in
                // needShowCash. Cash is always last, so it gets right corners unless it is the
                // only tab.
                if (cashPayList.isNotEmpty() && YsDataManager.showCashPay) {
                    val shape = if (qrCodePayList.isEmpty() && (cardPayList.isEmpty() || !needShowCard) && !supportOnline.value) {
                        RoundedCornerShape(30.dp)
                    } else {
                        RoundedCornerShape(0.dp, 30.dp, 30.dp, 0.dp)
                    }
                    BaseText(
                        modifier = Modifier
                            .weight(1f)
                            .border(1.dp, Color.Blue, shape)
                            .background(color(false, payType.intValue == ShopContent.PAY_TYPE_CASH), shape)
                            .clickable {
                                YsLog
                                    .getInstance()
                                    .i("ui", "click PAY_TYPE_CASH")
                                MDBController
                                    .getInstance()
                                    .cancelPaymentCard()
                                payType.intValue = ShopContent.PAY_TYPE_CASH
                            }
                            .padding(top = 20.dp, bottom = 20.dp),
                        text = YsServiceManager.getInstance().getString(com.ys.res.R.string.cash_pay),
                        fontSize = 28f,
                        color = color(true, payType.intValue == ShopContent.PAY_TYPE_CASH)
                    )
                }
            }

            // The amount is formatted with the view model's separator. When unitIsLeft is true the
            // string is the amount followed by the unit; otherwise the unit comes first.
            val showAccount = ConvertUtils.showPrice(needMoney.toString(), viewModel.separator)
            val showAccountStr = if (unitIsLeft.value) {
                "$showAccount${unit.value}"
            } else {
                "${unit.value}$showAccount"
            }
            Column(modifier = Modifier.height(900.dp), verticalArrangement = Arrangement.Top) {
                // While payType still holds the default, no branch matches and this area stays
                // empty.
                when (payType.intValue) {
                    ShopContent.PAY_TYPE_QRCODE -> {
                        // The QR panel gets both the display string and the plain decimal amount.
                        ShowQrcode(
                            showAccountStr,
                            needMoney.toString()
                        )
                        payType.intValue = ShopContent.PAY_TYPE_QRCODE

                    }

                    ShopContent.PAY_TYPE_CARD -> {
                        ShowCard(showAccountStr)
                        payType.intValue = ShopContent.PAY_TYPE_CARD
                    }

                    ShopContent.PAY_TYPE_CASH -> {
                        ShowCash(
                            showAccountStr,
                            needMoney.toString()
                        )
                        payType.intValue = ShopContent.PAY_TYPE_CASH
                    }

                    ShopContent.PAY_TYPE_ONLINE -> {
                        payType.intValue = ShopContent.PAY_TYPE_ONLINE
                        // The online panel is given a list of goods: the whole cart in cart mode,
                        // or a one-element list with the current selection. With no selection
                        // nothing is drawn.
                        if (viewModel.isCarSettlement.value) {
                            ShowOnline(
                                showAccountStr,
                                viewModel.cartGoodsList
                            )
                        } else {
                            YsManager
                                .getInstance()
                                .componentController
                                ?.curCommoditySelected
                                ?.let {
                                    ShowOnline(
                                        showAccountStr,
                                        listOf(it)
                                    )
                                }
                        }
                    }
                }
            }
        }
    }

    if (YsDataManager.MDBPayEnabled) {
        // This runs on every recomposition of the dialog, after the layout, using the current pay
        // type. Card payment starts from an effect in PayMethod, so a recomposition does not start
        // the card reader again.
        PayMethod(context, slotNo, needMoney.toString(), viewModel, payType.intValue)
    }
}

/**
 * A selected tab has a blue fill with white text. An unselected tab swaps these to a white fill
 * with blue text.
 */
fun color(isText: Boolean, select: Boolean): Color {
    if (select) {
        return if (isText) {
            Color.White
        } else {
            Color(0xFF2C85FF)
        }
    } else {
        return if (isText) {
            Color(0xFF2C85FF)
        } else {
            Color.White
        }
    }
}

/**
 * amount is the due total as a decimal string. slotNo is passed on to the card reader unchanged.
 */
@Composable
fun PayMethod(
    context: Context,
    slotNo: Int,
    amount: String,
    viewModel: ShopViewModel,
    payType: Int,
) {
    // If the user need not pick a method, card and cash both start together, each gated only by
    // its own show flag, and the selected pay type is ignored. Otherwise only the selected type (2
    // card, 3 cash) starts a payment; QR code and online start nothing here. The card session is
    // started by an effect: when the dialog opens and each time card is picked, not again when
    // another tab, whose click cancelled it, is picked.
    val cardStarted = remember { mutableStateOf(false) }
    if (!YsDataManager.needSelectPayMethod) {
        if (YsDataManager.showCardPay) {
            LaunchedEffect(payType) {
                // Trace: on open cardStarted is false, so the card session starts and the flag is
                // set. Tapping QR code cancels the session and restarts this effect with key 0,
                // but the flag is set and the key is not card, so nothing starts. Tapping card
                // restarts it with key 2, and a new session starts.
                if (!cardStarted.value || payType == ShopContent.PAY_TYPE_CARD) {
                    cardStarted.value = true
                    cardPayment(
                        context,
                        slotNo,
                        amount,
                        viewModel
                    )
                }
            }
        }
        if (YsDataManager.showCashPay) {
            CashPayment(context, amount, viewModel)
        }
    } else {
        when (payType) {
            ShopContent.PAY_TYPE_CARD -> {
                // Keyed on Unit, so it runs once while the card branch stays composed. Leaving
                // card drops the effect, and coming back to card starts a new session.
                LaunchedEffect(Unit) {
                    cardPayment(
                        context,
                        slotNo,
                        amount,
                        viewModel
                    )
                }
            }

            ShopContent.PAY_TYPE_CASH -> {
                // Composed on every recomposition while cash is selected, so its checks run again
                // with the latest inserted amount.
                CashPayment(context, amount, viewModel)
            }
        }
    }
}

/**
 * Starts the reader session first, then posts the pay request. The reader gets the slot, the
 * amount, payValidTime, and in cart mode the cart size and 1; in single-item mode it gets 0 and 0.
 * It is a plain function, called here only from effects.
 */
fun cardPayment(
    context: Context,
    slotNo: Int,
    amount: String,
    viewModel: ShopViewModel,
) {
    YsLog.getInstance().e("MDBController", "刷卡支付  cardPayment")
    MDBController.getInstance().startPaymentCard(
        slotNo,
        amount,
        YsDataManager.payValidTime,
        if (viewModel.isCarSettlement.value) viewModel.cartGoodsList.size else 0,
        if (viewModel.isCarSettlement.value) 1 else 0
    )
    viewModel.reqPay(
        context,
        amount,
        "Card5Inch",
        null,
        1
    )
}

@Composable
fun CashPayment(context: Context, amount: String, viewModel: ShopViewModel) {
    YsLog.getInstance().e("MDBController", "现金支付  CashPayment")
    // compareTo ignores scale, so "2.0" and "2.00" count as equal. Example: due 2.50 with 3.00
    // inserted takes the enough branch, while 2.00 inserted takes the short branch.
    if (BigDecimal(amount).compareTo(BigDecimal(viewModel.consumeAmount.value)) <= 0) {
        // Inserted cash covers the amount
        YsLog.getInstance().e("MDBController", "111")
        // When closeConfirmDialog is false the user is asked first. When it is true the sale
        // completes without a prompt.
        if (!YsDataManager.closeConfirmDialog) {
            YsLog.getInstance().e("MDBController", "222")
            ShowConfirmDialog(
                true,
                viewModel,
                amount
            )
        } else {
            // Keyed on Unit, so the sale runs once while this branch stays composed, even if more
            // money arrives and CashPayment recomposes. The steps run in this order: pay request,
            // held-money step if enabled, card cancel, local ship.
            LaunchedEffect(Unit) {
                delay(300)

                viewModel.reqPay(
                    context,
                    amount,
                    "Cash5Inch",
                    null,
                    1
                )
                // operaTemporaryStore(1) is called here only when paper money can be held.
                if (YsDataManager.pagerMoneyTempSave) {
                    viewModel.operaTemporaryStore(1)
                }

                MDBController
                    .getInstance()
                    .cancelPaymentCard()
                viewModel.localShip("Cash5Inch")
            }
        }
    } else {
        // Not enough cash inserted
        YsLog.getInstance().e("MDBController", "333")
        // If cash is short and paper money can be held, the store dialog is offered only when
        // topping up is allowed and some money is already held. Otherwise operaTemporaryStore(1)
        // is called at once, and again each time the held-money flag changes (a note comes into
        // escrow), not on every recomposition as money arrives.
        if (YsDataManager.pagerMoneyTempSave) {
            if (YsDataManager.moneyLackGoOnPut && viewModel.hasTemporaryStore.value) {
                ShowTemporaryStoreDialog(
                    true,
                    viewModel
                )
            } else {
                YsLog.getInstance().e("MDBController", "444")
                LaunchedEffect(viewModel.hasTemporaryStore.value) {
                    viewModel.operaTemporaryStore(1)
                }
            }
        } else {
            // When paper money cannot be held, only a text tip asking for more money is shown, and
            // no payment step is taken.
            YsUITools.showText(
                context,
                YsServiceManager.getInstance().getString(com.ys.res.R.string.tip_lack_can_user_money_please)
            )
        }
    }
}

/**
 * Dismiss only hides the dialog. Confirm calls operaTemporaryStore(1). The third action goes back
 * to the goods list, calls operaTemporaryStore(0) and asks the reader to refund the usable amount.
 */
@Composable
fun ShowTemporaryStoreDialog(status: Boolean, viewModel: ShopViewModel) {
    val show = remember {
        mutableStateOf(false)
    }
    // The visible flag is set from status only when status changes, so a closed dialog stays
    // closed while the caller goes on passing the same status.
    LaunchedEffect(status) {
        show.value = status
    }
    if (show.value) {
        TemporaryStoreDialog(onDismiss = {
            show.value = false
        }, onConfirm = composeClick {
            viewModel.operaTemporaryStore(1)
        }, composeClick {
            viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
            viewModel.operaTemporaryStore(0)
            // Each refund request gets a new id from SnowFlakes.getId().
            MDBController.getInstance().refundCanUserAmount(SnowFlakes.getId().toString())
        })
    }
}

/**
 * Confirm cancels the card session, posts a cash pay request, ships locally and then calls
 * operaTemporaryStore(1). Unlike the automatic path, this last step does not check
 * pagerMoneyTempSave. The third action cancels the card session and returns to the goods list.
 */
@Composable
fun ShowConfirmDialog(
    status: Boolean,
    viewModel: ShopViewModel,
    amount: String,
) {
    val show = remember {
        mutableStateOf(false)
    }
    // Set from status only when status changes, so a prompt closed by cancel or back stays closed.
    LaunchedEffect(status) {
        show.value = status
    }
    val context = LocalContext.current
    if (show.value) {
        // cancelAction only hides the prompt. The inserted amount and the card session are left as
        // they are.
        ConfirmBuyDialog(cancelAction = {
            show.value = false
        }, confirmAction = composeClick {
            MDBController
                .getInstance()
                .cancelPaymentCard()
            viewModel.reqPay(
                context,
                amount,
                "Cash5Inch",
                null,
                1
            )
            viewModel.localShip("Cash5Inch")
            viewModel.operaTemporaryStore(1)
        }, composeClick {
            MDBController
                .getInstance()
                .cancelPaymentCard()
            viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
        })
    }
}
