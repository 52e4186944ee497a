/*
 * Draws the header of the payment screen: a back control showing how many seconds remain before
 * the screen closes itself, and a "confirm order" title below it. Two effects drive the state. One
 * counts the auto-exit time down once per second and calls dismiss(true) when it reaches zero. The
 * other, triggered whenever the card-payment flag changes, restarts that countdown and keeps the
 * back control disabled and dimmed for three seconds. A press handler receives the shared enabled
 * state and the dismiss callback.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.delay

/**
 * 支付界面标题栏
 * 1.显示返回键和离开页面倒计时
 * 2.显示商品提示语标题
 */
@Composable
fun GoodsDetailTitle(
    baseSize: Int,
    isDin: Boolean = false,
    model: ShopViewModel = ShopViewModel.getInstance(),
    dismiss: (Boolean) -> Unit
) {

    // Collected with lifecycle awareness, so flag changes are only picked up while the screen's
    // lifecycle is at least started.
    val cardPaymentEnable by model.cardPaymentEnable.collectAsStateWithLifecycle()
    // The starting value comes from the configured pay-valid time. If that value is zero or less,
    // the auto-exit effect calls dismiss(true) on the first composition.
    var autoExitCountDown by remember { mutableIntStateOf(YsDataManager.getPayValidTime()) }
    var closeEnableCountDown by remember { mutableIntStateOf(3) }
    //关闭按钮是否可点击
    val isCloseEnableState = remember { mutableStateOf(true) }
    // The MutableState holder is kept separately from this delegate so the holder itself can be
    // handed to the press handler, which then reads the current value rather than a captured
    // Boolean.
    var isCloseEnable by isCloseEnableState


    //根据刷卡支付状态处理关闭按钮的可用性和倒计时
    LaunchedEffect(cardPaymentEnable) {
        // This effect is keyed on the flag, so each change cancels any running three-second lock
        // and starts again from this branch.
        if(!cardPaymentEnable) {
            isCloseEnable = true
        } else {
            // Enabling card payment also resets the auto-exit timer, which relaunches the
            // countdown effect below.
            autoExitCountDown = YsDataManager.getPayValidTime()
            isCloseEnable = false
            closeEnableCountDown = 3
            while (closeEnableCountDown > 0) {
                delay(1000L)
                closeEnableCountDown -= 1
            }
            isCloseEnable = true
        }
    }

    //自动退出倒计时，结束后关闭界面
    LaunchedEffect(autoExitCountDown) {
        // The effect is keyed on the count itself, so each decrement relaunches it. For example,
        // 60 becomes 59 after one second, and the effect restarts with 59. At zero the loop is
        // skipped and dismiss(true) runs.
        while (autoExitCountDown > 0) {
            delay(1000L)
            autoExitCountDown -= 1
        }
        dismiss(true)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            //返回按钮
            Row(
                modifier = Modifier
                    .alpha(if (isCloseEnable) 1f else 0.2f)
                    .padding(start = baseSize.dp)
                    .pointerInput(isCloseEnable) {
                        // pointerInput is keyed on isCloseEnable, so the handler is rebuilt each
                        // time the control is enabled or disabled. The alpha above dims the
                        // control to 0.2 while it is disabled.
                        awaitPointerEventScope(
                            GoodsDetailTitleCloseOnPress(dismiss, isCloseEnableState)
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon and label are 80% of baseSize. For example, a baseSize of 50 gives a
                // 40dp icon and 40sp text.
                val imgSize = baseSize - baseSize * 0.2f
                Image(
                    modifier = Modifier.size(imgSize.dp),
                    painter = painterResource(id = R.mipmap.icon_pay_right),
                    contentDescription = "",
                )
                // Shows the localized "back" text followed by the remaining seconds, for example
                // "Back(59s)", so it updates on every tick.
                Text(
                    text = ShopViewModel.getInstance().languageString(
                        "shop_back",
                        R.string.back
                    ) + "(" + autoExitCountDown + "s)",
                    fontSize = imgSize.sp
                )
            }
            // The weighted spacer takes up the rest of the row, which keeps the back control at
            // the start edge.
            Spacer(modifier = Modifier.weight(1f))
        }
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 30.dp, top = 20.dp, end = 30.dp),
            contentAlignment = Alignment.Center
        ) {
            val titleText = buildAnnotatedString {
                //标题颜色
                withStyle(SpanStyle(color = Color.Black)) {
                    append(
                        ShopViewModel.getInstance().languageString(
                            "shop_confirm_order",
                            R.string.confirm_order
                        )
                    )
                }
                // In this mode a blue suffix is appended, with "%d" in the localized text replaced
                // by the current shopping count value.
                if (isDin) {
                    // 显示最大订单数
                    //添加提示
                    withStyle(SpanStyle(color = Color(0xFF0AAAEC))) {
                        append(
                            "(" + ShopViewModel.getInstance().languageString(
                                "shop_car_max_num",
                                R.string.shop_car_max_num
                            )
                                .replace(
                                    "%d",
                                    ShopViewModel.getInstance().shoppingCount.value
                                ) + ")"
                        )
                    }
                }
            }
            // The title wraps to at most two lines and ends with an ellipsis if it is longer.
            Text(
                text = titleText,
                fontSize = baseSize.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
