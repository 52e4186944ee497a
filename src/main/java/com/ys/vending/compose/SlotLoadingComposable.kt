/*
 * Shows a full-screen slot-loading screen with a loading animation and message for up to 30
 * seconds, then switches to an error animation, a failure message and a hint. A LaunchedEffect
 * keyed on isCountingDown lowers a remembered counter once per second. When the counter reaches
 * zero, the effect clears the flag, which recomposes the Column into the failure branch. Texts
 * come from viewModel.languageString with a string resource fallback, and sizes are scaled through
 * the DesignAdapter. Nothing here sets the flag back to true, so the failure view stays while this
 * composable remains in composition.
 */
package com.ys.vending.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.vending.R
import com.ys.vending.common.viewmodel.ShopViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 货道加载Composable
 * 包含：倒计时、加载失败提示
 */
@Composable
fun SlotLoadingComposable(viewModel: ShopViewModel) {
    // The adapter from the composition local is passed to every sp and dp call below, so all text
    // sizes and padding scale together.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // ImageRequest.Builder needs a Context to load the two GIF resources.
    val context = LocalContext.current

    // 倒计时状态
    var countdown by remember { mutableStateOf(30) }
    // This flag is the LaunchedEffect key, so setting it to false cancels the running effect and
    // starts it again.
    var isCountingDown by remember { mutableStateOf(true) }
    
    // 协程：倒计时
    LaunchedEffect(isCountingDown) {
        // When the effect restarts after the flag turns false, it returns at once, so no second
        // countdown starts.
        if (!isCountingDown) return@LaunchedEffect
        // The isActive check ends the loop if the effect is cancelled, for example when this
        // composable leaves composition.
        while (countdown > 0 && isActive) {
            delay(1000)
            // Starting from 30, thirty ticks of about one second each bring the counter to 0, so
            // failure appears after roughly 30 seconds.
            countdown--
        }
        // Only a counter that really reached zero switches the screen to the failure state.
        if (countdown == 0) {
            isCountingDown = false
        }
    }

    // UI
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Both branches show a square GIF at 40% of the width with a red 12-unit message, so only
        // the failure branch adds the smaller hint line.
        if (isCountingDown) {
            // 加载动画
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(R.mipmap.icon_gif_loading_slot)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f)
            )
            
            // 加载中提示 - Using language string
            Text(
                text = viewModel.languageString("shop_shipment_slot_loading", com.ys.res.R.string.shipment_slot_loading),
                color = colorResource(com.ys.res.R.color.red),
                fontSize = sp(12f, designAdapter)
            )
        } else {
            // 倒计时结束后，显示加载失败提示
            
            // 加载错误GIF
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(R.mipmap.icon_gif_loaderror_slot)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f)
            )
            
            // 加载失败提示 - Using language string
            Text(
                text = viewModel.languageString("shop_shipment_slot_loaderr", com.ys.res.R.string.shipment_slot_loaderr),
                color = colorResource(com.ys.res.R.color.red),
                fontSize = sp(12f, designAdapter)
            )
            
            // 提示信息 - Using language string
            Text(
                text = viewModel.languageString("shop_shipment_slot_loadtip", com.ys.res.R.string.shipment_slot_loadtip),
                modifier = Modifier.padding(top = dp(8f, designAdapter)),
                color = colorResource(com.ys.res.R.color.background_text_title_two),
                fontSize = sp(10f, designAdapter)
            )
        }
    }
}
