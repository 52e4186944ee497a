/*
 * Shows an online-payment screen with a heading and the amount, a QR code and a scan prompt.
 * createOrderProto packs the machine id, a timestamp in seconds and one product entry per selected
 * item into a QrCodeDto protobuf. It then turns that protobuf into a URL-safe Base64 string with
 * no padding or newlines. ShowOnline appends the string to a fixed address, renders it as a QR
 * image through Coil, and then registers the online-pay listener on the shared ShopViewModel.
 */
package com.ys.vending.common.compose.showpaytype

import android.os.Build
import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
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
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.QrCode
import com.ys.vending.common.QrCodeDtoProto
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.vending.proto.CompressionUtil

@Composable
fun ShowOnline(showAmountAndUnit: String, goodsList: List<YsCommoditySelected>, model: ShopViewModel = ShopViewModel.getInstance()) {
    val context = LocalContext.current
    // The payload is rebuilt each time this composable runs, so its timestamp reflects that run.
    val proto = createOrderProto(goodsList)
    val params = "https://test-con.vending.example/l/$proto"
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.padding(top = 30.dp, bottom = 20.dp), Arrangement.Start, Alignment.Top) {
            BaseText(text = YsServiceManager.getInstance().getString(R.string.show_payment), fontSize = 32f)
            BaseText(modifier = Modifier.align(Alignment.Bottom), text = showAmountAndUnit,
                color = Color.Red, fontSize = 32f, weight = FontWeight.Bold)
        }
        // 二维码区域
        Box(modifier = Modifier
            .fillMaxWidth()
            .height((model.qrCodeSize + 80).dp)
            .padding(bottom = 30.dp), contentAlignment = Alignment.Center) {
            // The surrounding Box is 80 dp taller than the QR square to leave room for the caption
            // below it; with qrCodeSize 300 the area is 380 dp, of which 30 dp is bottom padding.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.size(model.qrCodeSize.dp), contentAlignment = Alignment.Center) {
                    // The QR bitmap is generated at qrCodeSize pixels square, and the request is
                    // sized to the same value.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(QrCode.createQRImage(params, model.qrCodeSize, model.qrCodeSize, null))
                        .size(model.qrCodeSize)
                        .build()
                    AsyncImage(model = imageRequest,
                        contentDescription = "",
                        contentScale = ContentScale.Fit,
                        imageLoader = ImageLoader.Builder(context)
                            .components(ComponentRegistry.Builder().apply {
                                // API 28 and above decode animated images with
                                // AnimatedImageDecoder; older devices use GifDecoder instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    add(AnimatedImageDecoder.Factory())
                                } else {
                                    add(GifDecoder.Factory())
                                }
                            }.build()).build())
                }
                BaseText(text = YsServiceManager.getInstance().getString(R.string.please_scan_to_pay), color = Color(0xFF2C85FF), fontSize = 32f)
            }
        }
    }

    // This runs after the layout is emitted, on every run of this composable, including
    // recompositions.
    model.setOnlinePayListener()
}


fun createOrderProto(goodsList: List<YsCommoditySelected>): String {
    val builder = QrCodeDtoProto.QrCodeDto.newBuilder()
    val permMachineId = YsDataManager.getPermMachineId();
    // The permanent id is sent only when it is non-empty and differs from the excluded value;
    // otherwise the regular machine id is used.
    if (!TextUtils.isEmpty(permMachineId) && permMachineId != "0000000000") {
        builder.setMid(YsDataManager.getPermMachineId())
    } else {
        builder.setMid(YsDataManager.getMachineID())
    }
    // Unix time in whole seconds.
    builder.timestamp = System.currentTimeMillis() / 1000
    builder.systemPaymentMethodId = 0
    val productSlotNo = StringBuffer()
    goodsList.forEachIndexed { _, bean ->
        productSlotNo.append(bean.slotNo).append("|")
        var counterNo = 0
        // Slot numbers map to a counter by hundreds: 101–199 gives 1, 201–299 gives 2 and 301–399
        // gives 3. Anything else, such as 100 or 450, stays 0.
        if (bean.slotNo in 101..199) {
            counterNo = 1
        } else if (bean.slotNo in 201..299) {
            counterNo = 2
        } else if (bean.slotNo in 301..399) {
            counterNo = 3
        }
        val productBuilder: QrCodeDtoProto.ProductDto.Builder = QrCodeDtoProto.ProductDto.newBuilder()
        // Each selected item becomes its own entry with count 1, so picking slot 105 twice
        // produces two entries rather than one with count 2.
        productBuilder.setCount(1)
            .setSlotNo(bean.slotNo)
            .setCounterNo(counterNo)
            .build()
        builder.addProducts(productBuilder)
    }

    val proto = builder.build()
    // Converts standard Base64 to the URL-safe form: '+' becomes '-', '/' becomes '_', and
    // trailing '=' padding is dropped, so "ab+/c==" becomes "ab-_c". A null result yields an empty
    // string.
    var protoToBase64 = CompressionUtil.protoToBase64(proto)?.replace('+', '-')?.replace('/', '_')
        ?.replace("=+$".toRegex(), "") ?: ""
    // Removes any line breaks the encoder inserted, so the value stays on one line inside the
    // link.
    if (protoToBase64.contains("\n")) {
        protoToBase64 = protoToBase64.replace("\n", "")
    }
    // Logs the final payload at error level under the tag "aaa".
    YsLog.getInstance().e("aaa", "params = $protoToBase64")
    return protoToBase64
}
