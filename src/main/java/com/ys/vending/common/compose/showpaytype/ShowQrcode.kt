/*
 * Shows the QR-code payment screen: a title, the amount to pay, a square image area driven by the
 * view model's pay progress, and a four-column grid of payment methods. The view model supplies
 * curSubPayMethod, qrCode, curPayProcess and qrCodeSize. The selected grid index is local state. A
 * LaunchedEffect keyed on that index calls reqPay on first composition and again each time the
 * selection changes. The view model is then expected to update qrCode and curPayProcess, which
 * this composable reads.
 */
package com.ys.vending.common.compose.showpaytype

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.request.ImageRequest
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.PayConfig
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun ShowQrcode(
    showAmountAndUnit: String,
    amount: String,
    model: ShopViewModel = ShopViewModel.getInstance()
) {
    val context = LocalContext.current
    // The state holder is remembered once, and its intValue is read where needed, so the header
    // and status text follow changes to that value.
    val curSubPayMethod = remember { model.curSubPayMethod }
    // The index of the chosen sub method starts at 0, so the first sub method, if there is one, is
    // requested on entry.
    val curSelectPayMethodIndex = remember { mutableIntStateOf(0) }
    // 当前支付 qrPay
    var curQrPay: PayConfig? = null
    // The first config of type 0 is treated as the QR pay. A null or empty list leaves curQrPay
    // null. This runs on every recomposition because it is not remembered.
    model.getPayMethodByType(0)?.let {
        if (it.isNotEmpty()) {
            curQrPay = it[0]
        }
    }
    val hasSubMethod = (curQrPay?.payMethodSubList?.isNotEmpty() == true)
    // The grid gets one cell per sub method, or a single cell when there are none. For example, 3
    // sub methods give 3 cells in the first row of 4 columns.
    val itemCounts = if (hasSubMethod) curQrPay!!.payMethodSubList!!.size else 1

    val qrcode = remember { model.qrCode }
    val payProcess = remember { model.curPayProcess }

    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        if (curSubPayMethod.intValue == 0) {
            // 支付显示标题
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.please_show_qrcode),
                fontSize = 45f,
                weight = FontWeight.Medium
            )
        }
        Row(modifier = Modifier.padding(top = 30.dp, bottom = 20.dp), verticalAlignment = Alignment.Top) {
            // 支付内容
            BaseText(text = YsServiceManager.getInstance().getString(R.string.show_payment), fontSize = 32f)
            BaseText(Modifier.align(Alignment.Bottom), text = showAmountAndUnit, color = Color.Red, fontSize = 32f, weight = FontWeight.Bold)
        }
        // 显示二维码
        Box(modifier = Modifier
            .fillMaxWidth()
            .height((model.qrCodeSize + 80).dp)
            .padding(bottom = 30.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.size(size = model.qrCodeSize.dp), contentAlignment = Alignment.Center) {
                    val imageRequest = ImageRequest.Builder(context)
                        .data(when(payProcess.intValue) {
                            1 -> R.drawable.pay_success
                            2 -> R.drawable.pay_error
                            else -> qrcode.value ?: R.mipmap.ic_loading
                        })
                        .size(model.qrCodeSize)
                        .build()

                    // An animated decoder is registered so animated images such as the loading one
                    // can play. API 28 and later use AnimatedImageDecoder, and older versions use
                    // GifDecoder. This loader is rebuilt whenever this box recomposes.
                    val b = ComponentRegistry.Builder()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) b.add(AnimatedImageDecoder.Factory())
                    else b.add(GifDecoder.Factory())
                    val imageLoader = ImageLoader.Builder(context).components(b.build()).build()

                    AsyncImage(model = imageRequest,
                        contentDescription = "",
                        imageLoader = imageLoader,
                        contentScale = ContentScale.Fit,
                    )
                }
                // Status text appears only in sub-method mode 1: -1 means generating, 1 means
                // success, 2 means generation failed, and any other value prompts the user to
                // scan.
                if (curSubPayMethod.intValue == 1) {
                    BaseText(text = when (payProcess.intValue) {
                                -1 -> YsServiceManager.getInstance().getString(R.string.qr_code_generating)
                                1 -> YsServiceManager.getInstance().getString(R.string.pay_success)
                                2 -> YsServiceManager.getInstance().getString(R.string.qr_code_generat_fail)
                                else -> YsServiceManager.getInstance().getString(R.string.please_scan_to_pay)
                            }, color = Color(0xFF2C85FF),
                        fontSize = 32f
                    )
                }
            }
        }

        // 显示支付方式
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(Color(0xFFEEEEEE), RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 30.dp, bottomStart = 30.dp))
            .padding(start = 30.dp, top = 20.dp, end = 30.dp, bottom = 20.dp), horizontalAlignment = Alignment.Start) {
            // In mode 1 the header invites the user to switch method. Otherwise it only lists the
            // supported methods.
            BaseText(modifier = Modifier.padding(bottom = 15.dp), text = if (curSubPayMethod.intValue == 1)
                                YsServiceManager.getInstance().getString(R.string.click_change_pay_method)
                            else YsServiceManager.getInstance().getString(R.string.the_following_payment_methods_are_supported),
                fontSize = 30f,
                weight = FontWeight.Bold)

            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // ShowQrcodeItem returns a function that is invoked with the grid item scope and
                // index. It is handed the selection state, so any write to that state restarts the
                // effect below.
                items(itemCounts, itemContent = { index -> ShowQrcodeItem(hasSubMethod, curQrPay, curSelectPayMethodIndex)(this, index) })
            }
        }

        // 整体二维码点击生成二维码
        LaunchedEffect(key1 = curSelectPayMethodIndex.intValue) {
            var subQrPay: PayConfig? = null
            if (hasSubMethod) {
                // The selected index must lie within the sub list, or get throws.
                subQrPay = curQrPay?.payMethodSubList?.get(curSelectPayMethodIndex.intValue)
                YsLog.getInstance().i("ui", "click subPayMethod：${subQrPay?.payMethod} ")
            }
            // curQrPay must be non-null here, or the !! throws. With no sub methods the sub method
            // is null, so only the main method is sent. A new selection cancels the running call
            // and starts another.
            model.reqPay(context, amount, curQrPay?.payMethod!!, subQrPay?.payMethod)
        }
    }
}
