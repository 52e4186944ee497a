/*
 * Shows a transparent bottom dialog whose content slides and fades in one frame after it enters
 * composition. The displayInfoState flag drives both the animation and a keyed effect: while it is
 * true, the effect counts seconds up to ten; once it turns false, the effect waits out the 500 ms
 * exit animation and returns the shop to the goods list page.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.ys.compose.base.BaseBottomDialog
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.BaseTimer
import com.ys.vending.common.viewmodel.ShopViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame

@Composable
fun SingleShippingDialog(model: ShopViewModel = ShopViewModel.getInstance()) {
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    val defaultFontSize = ShopViewModel.getInstance().defaultFontSize.intValue

    var remainingTime = remember { mutableIntStateOf(0) }

    val displayInfoState = remember { mutableStateOf(false) }

    // 等待一帧后再显示内容
    LaunchedEffect(Unit) {
        awaitFrame()
        displayInfoState.value = true
    }

    // On first composition this runs with false, but awaitFrame flips the key within one frame,
    // cancelling the 500 ms delay before the page changes.
    LaunchedEffect(displayInfoState.value) {
        if (!displayInfoState.value) {
            //延迟 0.5 秒后执行
            delay(500) // 500毫秒延迟

            //延迟后执行
            model.changePage(ShopContent.PAGE_GOODS_LIST)
            model.enterChooseGoods = false
        } else {
            // Restarts the count on each showing; ten one-second steps end the loop at value 10.
            remainingTime.value = 0
            // 开始计时
            while (remainingTime.value < 10) {
                delay(1000) // 每1000毫秒（即1秒）更新一次
                remainingTime.value++
            }

        }
    }

    // Captures the slot number at first composition, so later changes to model.curSlotNo do not
    // alter this dialog.
    val curSlotNo = remember { model.curSlotNo }

    BaseBottomDialog(
        backgroundColor = Color.Transparent
    ) {

        // When the timer's block runs, hiding the content starts both the exit animation and the
        // page change above.
        BaseTimer(time = 90, block = {
            displayInfoState.value = false
        })

        AnimatedVisibility(
            visible = displayInfoState.value,
            enter = slideInVertically(initialOffsetY = { it },animationSpec = tween(durationMillis = 500)) + fadeIn(animationSpec = tween(500)),
            exit = slideOutVertically(targetOffsetY = { it },animationSpec = tween(durationMillis = 500)) + fadeOut(animationSpec = tween(500))
        ) {
            SingleShippingDialogContent(defaultFontSize, screenWidth, model, curSlotNo, remainingTime)(this)
        }
    }


}
