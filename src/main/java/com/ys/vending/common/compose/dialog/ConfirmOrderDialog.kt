/*
 * Shows a bottom dialog that confirms the order for the commodity currently selected on the
 * component controller, then lets the user pick a pay method. It builds a price label from the
 * commodity price and the configured price unit, and observes the view model's pay amount and
 * discount-ready flows. Until the discount is ready a shimmering placeholder stands in for the pay
 * bar, and a timed effect forces readiness after three seconds, showing a toast. Key-down events
 * inside the dialog go to the component controller, and the title's close callback may clear the
 * cart before calling cancel.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.compose.base.BaseBottomDialog
import com.ys.compose.widget.ShimmerText
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.payprocess.GoodsDetailTitle
import com.ys.vending.common.compose.payprocess.GoodsDetailWithDescription
import com.ys.vending.common.compose.payprocess.PayMethodChoiceBarWithCard
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.delay

@Composable
fun ConfirmOrderDialog(
    model: ShopViewModel = ShopViewModel.getInstance(),
    cancel: () -> Unit
) {
    val fontSize = ShopViewModel.getInstance().defaultFontSize.intValue

    val componentController = YsManager.getInstance().componentController
    // Null when the controller is absent; the price, slot and fallback amount below then fall back
    // to "null" text, 0 or "0".
    val curCommoditySelected = componentController?.curCommoditySelected
    // Wrapped in remember, so the unit and its position are read once when the dialog enters
    // composition; later config changes are not picked up while it stays shown.
    val priceUnit by remember { mutableStateOf(YsDataManager.getPriceUnit()) }
    val isPriceUnitFirst by remember { mutableStateOf(YsDataManager.getPriceUnitPosition() == 0) }

    val payAmountValue by model.payAmountValueFlow.collectAsStateWithLifecycle()
    val isDiscountReady by model.isDiscountReady.collectAsStateWithLifecycle()

    var showAmount =
        ConvertUtils.showPrice(curCommoditySelected?.price.toString(), model.separator)
    // With position 0 the unit is appended after the formatted price; any other position puts it
    // in front.
    if (isPriceUnitFirst) {
        showAmount += priceUnit
    } else {
        showAmount = priceUnit + showAmount
    }

    val context = LocalContext.current
    // Stop waiting for the discount after 3 seconds
    LaunchedEffect(Unit) {
        delay(3000)
        // The delegated state is read here, after the delay, so a discount that became ready
        // within three seconds skips the toast.
        if (!isDiscountReady) {
            YsUITools.showText(
                context, model.languageString(
                    "shop_discount_amount_fails_try_again",
                    R.string.shop_discount_amount_fails_try_again
                )
            )
            // Marking the discount ready swaps the shimmer for the pay bar even though no discount
            // arrived.
            model.setIsDiscountReady(true)
        }
    }

    BaseBottomDialog(
        backgroundColor = Color(0xFFF8F8F8)
    ) {
        Column(
            modifier = Modifier.onKeyEvent {
                if (it.type == KeyEventType.KeyDown) {
                    YsManager.getInstance().componentController
                        ?.analysisKeyEvent(it.nativeKeyEvent)
                }
                // Returning true consumes every key event, key-up included, so none reach parent
                // handlers.
                true
            },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(fontSize.dp))
            GoodsDetailTitle(
                model.defaultFontSize.intValue
            ) {
                // The callback's flag decides whether the cart is emptied first; cancel runs in
                // both cases.
                if (it) {
                    model.clearShoppingCart()
                }
                cancel.invoke()
            }
            Spacer(modifier = Modifier.height((fontSize * 1.2).dp))
            GoodsDetailWithDescription(fontSize)
            // Logged on every recomposition of this column, so it repeats each time the flows
            // emit.
            YsLog.getInstance().i(
                "ConfirmOrderDialog",
                "是否折扣准备状态=$isDiscountReady 货道---${curCommoditySelected?.slotNo} 支付金额=$payAmountValue"
            )
            if (isDiscountReady) {
                // A pay amount of "0" is treated as not set and falls back to the commodity price,
                // or "0" with no selection; the slot defaults to 0.
                PayMethodChoiceBarWithCard(
                    fontSize,
                    if (payAmountValue.second == "0") curCommoditySelected?.price
                        ?: "0" else payAmountValue.second,
                    showAmount,
                    curCommoditySelected?.slotNo ?: 0
                )
            } else {
                // Shown while waiting for the discount, at most until the three-second effect
                // fires.
                ShimmerText(
                    text = model.languageString(
                        "shop_preparing_discounts",
                        R.string.shop_preparing_discounts
                    ),
                    color = Color(0xFF0AAAEC),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize(align = Alignment.Center),
                    fontSize = (fontSize * 0.8).sp
                )
            }

        }
    }
}
