/*
 * Shows the order confirmation dialog for the selected commodity: a title with a back action, the
 * goods detail, a divider, then either the payment methods or a shimmering "preparing discounts"
 * text. The shown total comes from the commodity price plus the configured price unit, and the
 * payable amount comes from the view model's payment flow. A three-second timer forces the
 * discount state to ready if it is still pending, so the payment section always appears. Key
 * presses inside the dialog go to the component controller.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.compose.base.BaseDialog
import com.ys.compose.widget.ShimmerText
import com.ys.controller.manager.YsManager
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.payprocess.GoodsDetail
import com.ys.vending.common.compose.payprocess.NoGoodsDetailTitle
import com.ys.vending.common.compose.payprocess.PayMethodDetail
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.delay
import java.math.BigDecimal

/**
 * 支付详情
 */
@Composable
fun ConfirmOrderNoDescriptionDialog(
    model: ShopViewModel = ShopViewModel.getInstance(),
    cancel: () -> Unit = {},
) {
    // Read from the singleton rather than the `model` parameter; every spacer height below is a
    // multiple of this value.
    val fontSize = ShopViewModel.getInstance().defaultFontSize.intValue
    val componentController = YsManager.getInstance().componentController
    // May be null; later code then falls back to slot 0 and price "0".
    val orderCommodity: YsCommoditySelected? = componentController?.curCommoditySelected
    val priceUnit = remember { mutableStateOf(YsDataManager.getPriceUnit()) }
    // When the position is 0, the unit is appended after the amount; otherwise it is placed before
    // it.
    val isUnitPrefix = remember { mutableStateOf(YsDataManager.getPriceUnitPosition() == 0) }

    // The pair's second value is the payable amount as a string; "0" means no computed amount, so
    // the plain price is used.
    val payAmountValueState = model.payAmountValueFlow.collectAsStateWithLifecycle() //折扣计算，支付金额
    val isDiscountReadyState  = model.isDiscountReady.collectAsStateWithLifecycle() //是否折扣准备完成

    //显示总价
    var showAmount: String =
        ConvertUtils.showPrice(orderCommodity?.price.toString(), model.separator)
    if (isUnitPrefix.value)
        showAmount += priceUnit.value
    else
        showAmount = priceUnit.value + showAmount

    //真实支付金额
    val isDiscount: Boolean =
        if (payAmountValueState.value.second != "0") {
            // compareTo ignores scale, so "9.90" against "9.9" counts as no discount; a number
            // that cannot be parsed also gives false.
            try {
                BigDecimal(
                    payAmountValueState.value.second
                ).compareTo(
                    BigDecimal(
                        orderCommodity?.price ?: "0"
                    )
                ) != 0
            } catch (exception: NumberFormatException) {
                false
            }
        } else {
            false
        }

    val ct = LocalContext.current

    //延时检测
    LaunchedEffect(key1 = Unit) {
        // The Unit key runs this once per entry into composition; after 3 s a still-pending
        // discount shows a toast and is marked ready, which switches the view below to
        // PayMethodDetail.
        delay(3000)
        if (!isDiscountReadyState.value) { //未完成，提示折扣计算失败
            YsUITools.showText(ct,
                model.languageString("shop_discount_amount_fails_try_again", R.string.shop_discount_amount_fails_try_again))
            model.setIsDiscountReady(true)
        }
    }

    BaseDialog {

        Column(

            modifier = Modifier
                .onKeyEvent {
                    // Only KeyDown is forwarded, but every event returns true and is consumed, so
                    // KeyUp never reaches other components.
                    if (it.type == KeyEventType.KeyDown) {
                        YsManager.getInstance().componentController?.analysisKeyEvent(
                            it.nativeKeyEvent)
                    }
                    true  // return false 让其他 UI 组件可以接收处理
                }
            , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(Dp(fontSize.toFloat() * 0.5f)))
            // The cart is cleared only when the title reports it; cancel is called in both cases.
            NoGoodsDetailTitle(model.defaultFontSize.intValue, cancelAction = { isClearCart ->  //点返回按钮
                if (isClearCart) model.clearShoppingCart()
                cancel()
            } )
            Spacer(modifier = Modifier.height(Dp((fontSize * 1.2).toFloat())))
            GoodsDetail(slotNo = orderCommodity?.slotNo ?: 0)
            // A discounted price gets a shorter gap, e.g. fontSize 20 gives 20 dp instead of 28
            // dp.
            Spacer(modifier = Modifier.height(if (!isDiscount) Dp((fontSize * 1.4).toFloat()) else Dp(fontSize.toFloat())))
            Spacer(modifier = Modifier
                .padding(
                    bottom = Dp(0.5f * fontSize.toFloat()),
                )
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFFEAEAEA)))
            // These log lines run on every recomposition, not once per dialog.
            YsLog.getInstance().i("ShopCarConfirmOrderDialog", "price=${orderCommodity?.price},showAmount=$showAmount")
            YsLog.getInstance().i("ShopCarConfirmOrderDialog", "是否折扣准备状态=${isDiscountReadyState.value} 货道---${orderCommodity?.slotNo} 支付金额=${payAmountValueState.value}")
            if (isDiscountReadyState.value) {  //完成状态
                PayMethodDetail(
                    amount = if (payAmountValueState.value.second.toString() == "0") {
                        orderCommodity?.price ?: "0"
                    } else {
                        payAmountValueState.value.second
                    },
                    showAmount = showAmount,
                    orderCommodity?.slotNo ?: 0)

            } else { //准备状态
                // Stays visible until the discount is ready or the 3 s timer above forces it.
                ShimmerText( //折扣准备中
                    text = ShopViewModel.getInstance().languageString("shop_preparing_discounts", R.string.shop_preparing_discounts),
                    color = Color(0xFF0AAAEC),
                    fontSize = (fontSize * 0.8).sp,
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Center)
                )
            }
        }
    }


}
