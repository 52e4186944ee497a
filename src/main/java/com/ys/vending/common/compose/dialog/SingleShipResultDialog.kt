/*
 * Shows the shipment result as a transparent bottom dialog for one slot, taking the first
 * successful goods entry or else the first failed one. Content is revealed one frame after
 * entering composition so that the slide-and-fade enter animation plays. The shared contentVisible
 * state is passed down to the content, and anything that sets it to false through
 * setContentVisible starts the exit animation. After 500 ms, dismiss is called with the shown slot
 * number.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import com.ys.compose.base.BaseBottomDialog
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

@Composable
fun SingleShipResultDialog(
    viewModel: ShopViewModel = ShopViewModel.getInstance(),
    dismiss: (Int) -> Unit,
) {
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    val defaultFontSize = ShopViewModel.getInstance().defaultFontSize.intValue
    //出货成功或者失败的列表
    val successList = remember { viewModel.shipSuccessGoodsList }
    val failList = remember { viewModel.shipFailGoodsList }

    // Wrapped so the delayed effects below call the latest dismiss lambda, not the one captured at
    // first composition.
    val dismissCallback = rememberUpdatedState(dismiss)

    // True when any item succeeded; when both lists are empty this is false.
    val isSuccess = remember(successList) { derivedStateOf { successList.isNotEmpty() } }
    //取第一条数据来展示
    val curSlotNo = remember(successList, failList) {
        derivedStateOf {
            if (successList.isNotEmpty()) {
                successList[0].slotNo ?: 0
            } else if (failList.isNotEmpty()) {
                failList[0].slotNo ?: 0
            } else { //成功失败都为空
                // With nothing to show, dismiss is requested with 0 straight from the derived
                // computation, and 0 is still returned.
                dismissCallback.value(0)
                0
            }
        }
    }
    val contentVisible = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Letting one frame pass with visible false means AnimatedVisibility sees a false-to-true
        // change and runs the enter animation.
        awaitFrame() //等待一帧后再展示内容
        setContentVisible(
            contentVisible, true
        )
    }
    //收到退出时间的回调
    val isVisible = isContentVisible(contentVisible)
    // The first run sees false, but it is cancelled when visibility turns true after one frame,
    // before its delay ends.
    LaunchedEffect(isVisible) {
        if (!isContentVisible(contentVisible)) {
            // This matches the 500 ms exit tween, so dismissal happens after the slide-out
            // finishes.
            delay(500)
            dismissCallback.value(curSlotNo.value)
        }
    }
    BaseBottomDialog(
        backgroundColor = Color.Transparent,
        content = {
            AnimatedVisibility(
                visible = isContentVisible(contentVisible),
                enter = slideInVertically(animationSpec = tween(500)) { fullHeight -> fullHeight } + fadeIn(
                    animationSpec = tween(500)
                ),
                exit = slideOutVertically(animationSpec = tween(500)) { fullHeight -> fullHeight } + fadeOut(
                    animationSpec = tween(500)
                ),
                content = { SingleShipResultDialogContent(
                    defaultFontSize,
                    screenWidth,
                    viewModel,
                    curSlotNo,
                    isSuccess,
                    contentVisible
                )(this) }
            )
        }
    )

}
private fun isContentVisible(contentVisible: MutableState<Boolean>): Boolean {
    return contentVisible.value
}

internal fun setContentVisible(contentVisible: MutableState<Boolean>, visible: Boolean) {
    contentVisible.value = visible
}
