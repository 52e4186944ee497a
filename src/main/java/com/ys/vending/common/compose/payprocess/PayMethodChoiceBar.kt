/*
 * Draws a row of payment-method tabs and keeps the shared payType state pointing at one of them.
 * The tabs are online, cash and card, and each appears only when the view model has config for it
 * (plus a data-manager flag for cash and card). On composition an unset payType is filled with the
 * first available method, in the order online, cash, card. The row is skipped when the model
 * reports fewer than two methods. A tap writes the new type into payType, and every tab redraws
 * its icon, label colour and underline from that value.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.dialog.color
import com.ys.vending.common.compose.dialog.driverColor
import com.ys.vending.common.viewmodel.ShopViewModel

// Pay types: 4 = online, 3 = cash, 2 = card
@Composable
fun PayMethodChoiceBar(payType: MutableIntState, model: ShopViewModel = ShopViewModel.getInstance()) {
    // This size is read from the singleton rather than the model parameter. It scales everything
    // below: at 30 the icon is 39dp and the label is 15.54.
    val fontSize = ShopViewModel.getInstance().defaultFontSize.intValue
    // The by delegate reads through the state object held in model.supportOnline, so a change to
    // that state recomposes the bar.
    val isSupportOnline by remember {  model.supportOnline }
    val payMethodConfigOnline = model.getPayMethodByType(0)
    val payMethodConfigCoin = model.getPayMethodByType(3)
    val payMethodConfigCard = model.getPayMethodByType(2)
    val payMethodConfigPayMethod = model.getPayMethodByType(1)

    val showCashPay = YsDataManager.showCashPay
    val showCardPay = YsDataManager.showCardPay

    //默认选择二维码
    if (payType.intValue == ShopContent.PAY_TYPE_DEFAULT) {
        // Writing payType here, during composition, schedules a recomposition that draws the
        // chosen tab as selected. If no method is available, the value stays at PAY_TYPE_DEFAULT.
        payType.intValue = when {
            // These three conditions are the same tests that decide which tabs are drawn below. A
            // default picked here is therefore always a tab that can appear.
            isSupportOnline || payMethodConfigOnline.isNotEmpty() -> ShopContent.PAY_TYPE_ONLINE
            payMethodConfigCoin.isNotEmpty() && showCashPay -> ShopContent.PAY_TYPE_CASH
            // Because && binds tighter than ||, method-type-1 config alone enables card, even when
            // showCardPay is false.
            payMethodConfigCard.isNotEmpty() && showCardPay || payMethodConfigPayMethod.isNotEmpty() -> ShopContent.PAY_TYPE_CARD
            else -> payType.intValue
        }
    }
    // The default selection above still runs when this returns early. With a single method,
    // payType is set even though no bar is shown.
    if (model.showPayMethodNum.intValue < 2) return

    // Each visible tab takes weight 1F, so the tabs share the width equally: two tabs each take
    // half, three each take a third.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {

        //线上支付
        if (isSupportOnline || payMethodConfigOnline.isNotEmpty()) {
            Column(modifier = Modifier
                    .weight(weight = 1F)
                    .clickable {
                    YsLog.getInstance().i("ui", "click PAY_TYPE_ONLINE")
                    // Only the online tab clears showOtherPay. The cash tab leaves it as it is.
                    model.showOtherPay = false
                    // closePay is called before payType changes, and its callback always returns
                    // true. It is skipped when componentController is null.
                    YsManager.getInstance().componentController?.closePay("PaxAge") {
                        return@closePay true
                    }
                    payType.intValue = ShopContent.PAY_TYPE_ONLINE
            },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(
                    if (payType.intValue == ShopContent.PAY_TYPE_ONLINE) R.mipmap.ic_pay_qrcode_choice else R.mipmap.ic_pay_qrcode
                    ),
                        "",
                    modifier = Modifier.size((fontSize * 1.3).dp))
                BaseText(modifier = Modifier.padding(vertical = 10.dp),
                    fontSize = (fontSize * 0.518).toFloat(),
                    color = color(payType.intValue == ShopContent.PAY_TYPE_ONLINE),
                    text = model.languageString("shop_qrcode_pay", R.string.qrcode_pay))
                HorizontalDivider(thickness = 2.dp, color = driverColor(payType.intValue == ShopContent.PAY_TYPE_ONLINE))
            }
        }

        //现金支付
        if (payMethodConfigCoin.isNotEmpty() && showCashPay) {
            Column(
                modifier = Modifier.weight(weight = 1F).clickable {
                    YsLog.getInstance().i("ui", "click PAY_TYPE_CASH")
                    YsManager.getInstance().componentController?.closePay("PaxAge") {
                        return@closePay true
                    }
                    payType.intValue = ShopContent.PAY_TYPE_CASH
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally){
                Image(painterResource(
                    if (payType.intValue == ShopContent.PAY_TYPE_CASH) R.mipmap.ic_pay_cash_choice else R.mipmap.ic_pay_cash
                ),
                    "",
                    modifier = Modifier.size((fontSize * 1.3).dp))
                BaseText(modifier = Modifier.padding(vertical = 10.dp),
                    fontSize = (fontSize * 0.518).toFloat(),
                    color = color(payType.intValue == ShopContent.PAY_TYPE_CASH),
                    text = model.languageString("shop_cash_pay", R.string.cash_pay))
                HorizontalDivider(thickness = 2.dp, color = driverColor(payType.intValue == ShopContent.PAY_TYPE_CASH))
            }
        }

        //银行卡支付
        if (payMethodConfigCard.isNotEmpty() && showCardPay || payMethodConfigPayMethod.isNotEmpty()) {
            Column(
                modifier = Modifier.weight(weight = 1F).clickable {
                    YsLog.getInstance().i("ui", "click PAY_TYPE_CARD")
                    payType.intValue = ShopContent.PAY_TYPE_CARD
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,) {
                Image(painterResource(
                    if (payType.intValue == ShopContent.PAY_TYPE_CARD) R.mipmap.ic_pay_card_choice else R.mipmap.ic_pay_card
                    ),
                    "",
                    modifier = Modifier.size((fontSize * 1.3).dp))
                BaseText(modifier = Modifier.padding(vertical = 10.dp),
                    fontSize = (fontSize * 0.518).toFloat(),
                    color = color(payType.intValue == ShopContent.PAY_TYPE_CARD),
                    text = model.languageString("shop_card_pay", R.string.card_pay))
                HorizontalDivider(thickness = 2.dp, color = driverColor(payType.intValue == ShopContent.PAY_TYPE_CARD))
            }
        }
    }
}
