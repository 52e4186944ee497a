/*
 * Title bar with a back button and a leave-page countdown. Two effects drive its state. The first,
 * keyed on card payment, resets the countdown and disables the back button for 3 seconds. The
 * second ticks the countdown once per second and calls cancelAction(true) at zero. The back
 * button's pointer handler gets cancelAction and the live isCloseEnable state, and the label shows
 * the same countdown.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.delay

/**
 * Title bar of the confirm-order dialog without goods description: only the back button with the
 * leave-page countdown. cancelAction(true) when the countdown runs out (the cart is cleared),
 * cancelAction(false) on the back button. While card payment is on, the back button is
 * disabled for the first 3 seconds.
 */
@Composable
fun NoGoodsDetailTitle(
    baseSize: Int,
    model: ShopViewModel = ShopViewModel.getInstance(),
    cancelAction: (Boolean) -> Unit
) {
    val cardPaymentEnable by model.cardPaymentEnable.collectAsStateWithLifecycle()
    // Starts from the configured pay-valid time. For example, 60 shows "(60s)" and reaches
    // cancelAction(true) after about 60 seconds. A value of 0 or below calls cancelAction(true) on
    // the first run.
    var autoExitCountDown by remember { mutableIntStateOf(YsDataManager.getPayValidTime()) }
    // Counts the seconds until the back button is enabled, and this bar never displays it.
    var closeEnableCountDown by remember { mutableIntStateOf(3) }
    // Kept as a state object rather than only a delegate, so the state itself, not a snapshot of
    // its value, can be passed to NoGoodsDetailTitleCloseOnPress.
    val isCloseEnableState = remember { mutableStateOf(true) }
    var isCloseEnable by isCloseEnableState

    // Keyed on cardPaymentEnable, so turning card payment off during the wait cancels the loop,
    // and the first branch re-enables closing at once.
    LaunchedEffect(cardPaymentEnable) {
        if (!cardPaymentEnable) {
            isCloseEnable = true
        } else {
            // Resetting autoExitCountDown changes the second effect's key, so that countdown
            // restarts from the full pay-valid time.
            autoExitCountDown = YsDataManager.getPayValidTime()
            isCloseEnable = false
            closeEnableCountDown = 3
            // Starting from 3, the button becomes enabled after three one-second delays, about 3
            // seconds in total.
            while (closeEnableCountDown > 0) {
                delay(1000L)
                closeEnableCountDown -= 1
            }
            isCloseEnable = true
        }
    }

    // Each decrement restarts the effect; at 0 the page is left and the cart cleared.
    LaunchedEffect(autoExitCountDown) {
        while (autoExitCountDown > 0) {
            delay(1000L)
            autoExitCountDown -= 1
        }
        cancelAction(true)
    }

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
                    // pointerInput is keyed on isCloseEnable, so this block restarts with a new
                    // handler whenever closing is enabled or disabled.
                    val closure = NoGoodsDetailTitleCloseOnPress(cancelAction, isCloseEnableState)
                    awaitPointerEventScope {
                        with(closure) { invoke() }
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon size is 80% of baseSize, so 50 gives 40. It is used as dp for the image and
            // as sp for the label.
            val imgSize = baseSize - baseSize * 0.2f
            Image(
                modifier = Modifier.size(imgSize.dp),
                painter = painterResource(id = R.mipmap.icon_pay_right),
                contentDescription = "",
            )
            // The label includes the remaining seconds, so it recomposes on every countdown tick.
            Text(
                text = model.languageString("shop_back", R.string.back) + "(" + autoExitCountDown + "s)",
                fontSize = imgSize.sp
            )
        }
        // The weighted spacer takes the leftover width, keeping the back button at the start of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
    }
}
