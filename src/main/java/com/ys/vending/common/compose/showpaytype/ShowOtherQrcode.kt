/*
 * Draws a payment screen with a QR code or a status icon in the middle, a mode-dependent action
 * button, and a two-column grid of payment options. The options come from
 * ShopViewModel.getPayMethodByType(0), flattened so that every sub-method, or a parent with no
 * sub-methods, becomes one selectable tile. Picking a tile changes a local index, and a
 * LaunchedEffect keyed on that index asks the view model for a new payment through reqPay. The QR
 * image, the pay-progress code, the scan mode and the online-pay flag are state objects owned by
 * the view model; this screen only reads them, apart from toggling showOtherPay.
 */
package com.ys.vending.common.compose.showpaytype

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.request.ImageRequest
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.PayConfig
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File
import kotlinx.coroutines.android.awaitFrame

/**
 * 展示扫码支付的二维码及可选的其他支付方式
 */
@Composable
fun ShowOtherQrcode(
    showAmountAndUnit: String,
    amount: String,
    model: ShopViewModel = ShopViewModel.getInstance()
){

    val context = LocalContext.current
    val defaultFontSize =  ShopViewModel.getInstance().defaultFontSize.intValue
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    val qrCodeRatio = ShopViewModel.getInstance().qrCodeRatio
    // Font size, screen width and ratio are read from the shared singleton rather than the model
    // parameter; with screenWidth 1080 and qrCodeRatio 0.5 this gives 540.
    val qrCodeWidth = (screenWidth * qrCodeRatio).toInt()
    // Holds the view model's state object itself, so later reads of intValue still recompose when
    // the view model changes it; the value 0 or 1 picks between the two layouts below.
    val scanType = remember { model.curSubPayMethod }
    val choiceIndex = remember { mutableIntStateOf(0) }
    val payMethods = model.getPayMethodByType(0)
    // Each parent with sub-methods expands to one (parent, child) pair per child, and a parent
    // without any becomes (parent, null); parents A{a1,a2} and B{} give three tiles: (A,a1),
    // (A,a2), (B,null).
    val payList = remember(payMethods) {
        payMethods.flatMap { parentItem ->
            if (parentItem.payMethodSubList.isNotEmpty()) {
                parentItem.payMethodSubList.map { childItem ->
                    parentItem to childItem
                }
            } else {
                listOf(parentItem to null)
            }
        }
    }
    val payTypeLength =  remember (payList){ payList.size }
    val qrCode = remember { model.qrCode }
    val scanCodePayProcess = remember { model.curPayProcess }
    val scrollState = rememberScrollState()
    val supportGroupPay = remember { model.supportOnline }

    Column(modifier = Modifier.fillMaxHeight(),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {

        Box(modifier = Modifier.fillMaxWidth().padding(top = (defaultFontSize * 0.3).dp),
            contentAlignment = Alignment.TopStart) {
            // The back row is shown only while the view model's supportOnline flag is true.
            if(supportGroupPay.value){
                Row(
                    modifier = Modifier
                        .shadow(4.dp,
                                shape = RoundedCornerShape(8.dp),
                                ambientColor = Color(0x33000000),
                                spotColor = Color(0x33000000))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(topStart = 0.dp, topEnd = 20.dp, bottomEnd = 20.dp, bottomStart = 0.dp)
                        )
                        .padding(start = 5.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                        .align(Alignment.TopStart)
                        .clickable {
                            // Clearing showOtherPay is the only way back from this screen that is
                            // shown here.
                            model.showOtherPay = false
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    //后退
                    Image(
                        painter = painterResource(R.mipmap.ic_back_white),
                        contentDescription = "",
                        modifier = Modifier.size((defaultFontSize * 0.5).dp),
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = model.languageString("shop_online_payment", R.string.online_payment),
                        color = Color(0xFF333333),
                        fontSize = (defaultFontSize * 0.618).sp,
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Mode 0 puts the scan prompt above the image; mode 1 puts a status line below it
                // instead.
                if( scanType.intValue == 0){
                    BaseText(
                        modifier = Modifier.padding(top = 5.dp),
                        text = model.languageString("shop_please_scan_to_pay", R.string.please_scan_to_pay),
                        fontSize = (0.7 * defaultFontSize).toFloat(),
                        weight = FontWeight.Medium)
                }

                Box(
                    modifier = Modifier.size((qrCodeWidth * 0.7).dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The order matters: success or error replaces the QR code even when one is
                    // present, and the loading image appears only while no QR code exists.
                    val imageModel = when {
                        scanCodePayProcess.intValue == 1 -> R.drawable.pay_success
                        scanCodePayProcess.intValue == 2 -> R.drawable.pay_error
                        qrCode.value != null -> qrCode.value
                        else -> R.mipmap.ic_loading
                    }
                    // The QR code fills the 0.7 box and the status icons use 0.3; with qrCodeWidth
                    // 540 that is 378 against 162, and the request size sets Coil's decode size in
                    // pixels while the modifier sets the on-screen size in dp.
                    val imageSize = if(imageModel == qrCode.value){
                            (qrCodeWidth * 0.7).toInt()
                    }else{
                        (qrCodeWidth * 0.3).toInt()
                    }
                    //加个标记，当animationKey自增1触发重组，从而实现重新绘制,GIF动图
                    val animationKey = remember { mutableIntStateOf(0) }

                    // Keyed on Unit, this runs once when the box enters composition, so it checks
                    // only the image chosen at that moment.
                    LaunchedEffect(Unit) {
                        if(imageModel == R.mipmap.ic_loading){
                            //加载中的gif需要重新绘制
                            awaitFrame()
                            animationKey.intValue += 1
                        }
                    }
                    // Changing the key throws away the old AsyncImage and builds a new one, which
                    // restarts decoding of the loading animation after the first frame.
                    key("image_${animationKey.intValue}") {
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(imageModel)
                                .size(imageSize)
                                .build(),
                            contentDescription = "",
                            imageLoader =  ImageLoader.Builder(context).components {
                                // ImageDecoder-based AnimatedImageDecoder requires API 28 (P);
                                // older devices fall back to Coil's GifDecoder.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    add(AnimatedImageDecoder.Factory())
                                } else {
                                    add(GifDecoder.Factory())
                                }
                            }.build(),
                            modifier = Modifier.size(imageSize.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }

                // Process codes map to text: -1 generating, 1 success, 2 failure, and any other
                // value shows the scan prompt.
                if(scanType.intValue == 1){
                    BaseText(
                        text = when (scanCodePayProcess.intValue) {
                            -1 -> model.languageString("shop_qr_code_generating", R.string.qr_code_generating)
                            1 -> model.languageString("shop_pay_success", R.string.pay_success)
                            2 -> model.languageString("shop_qr_code_generat_fail", R.string.qr_code_generat_fail)
                            else -> model.languageString("shop_please_scan_to_pay", R.string.please_scan_to_pay)
                        },
                        color = Color(0xFF2C85FF),
                        fontSize = defaultFontSize * 0.8f
                    )
                }
            }
        }

        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally){
            item {
                // The button's colour, width and label all follow scanType: mode 0 is a light
                // 6.2-font-wide button, mode 1 a blue 3-font-wide one.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = if (scanType.intValue == 0) Color(0xFFf3f7f9)
                            else Color(0xFF0C99FF),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .width(
                            if (scanType.intValue == 0) (defaultFontSize * 6.2).dp
                            else (defaultFontSize * 3).dp
                        )
                        .height((defaultFontSize * 0.72).dp)
                        .clickable {
                            // In mode 0 the tap is ignored, so only mode 1 reopens the
                            // other-payment view.
                            if(scanType.intValue == 1){
                                //切换付款方式
                                model.showOtherPay = true
                            }
                        },
                    contentAlignment = Alignment.Center
                ){
                    BaseText(
                        text = if (scanType.intValue == 0) model.languageString("shop_change_payment", R.string.change_payment) else model.languageString("shop_pay_pay_over", R.string.pay_over),
                        color =  if (scanType.intValue == 0) Color(0xFF262222) else Color.White,
                        fontSize = defaultFontSize * 0.5f
                    )
                }
                Spacer(modifier= Modifier.height(10.dp))
            }
            item {
                // 按照每两个一行分组（返回的是真实索引而非列表）
                val groupedPayments = (0 until payTypeLength).chunked(2).toList()
                groupedPayments.forEach { indices ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth().padding(0.dp),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        indices.forEach { index ->
                            val item = payList[index].second
                            // Only the child config goes to the tile, so a parent without
                            // sub-methods passes null and the tile falls back to the default logo.
                            OtherPayMethodItem(
                                config = item,
                                isSelected = choiceIndex.intValue == index,
                            ){
                                choiceIndex.intValue = index
                            }
                        }
                    }
                }
            }
            item {
            }
        }
    }

    // Runs on first composition with index 0 and again whenever a tile is picked; a new pick
    // cancels an unfinished run of the previous one.
    LaunchedEffect(choiceIndex.intValue) {
        //根据点击动态请求二维码
        if(payList.isNotEmpty()){
            val currentPayItem = payList[choiceIndex.intValue]
            val first  = currentPayItem.first
            val second = currentPayItem.second
            YsLog.getInstance().i("ui", "选中主支付方式：${first.payMethod}, 子支付方式：${second?.payMethod}")
            // An empty payList skips both requests; otherwise this first call leaves scanType at
            // reqPay's own default.
            model.reqPay(context = context,
                amount = amount,
                payMethod = first.payMethod,
                subPayMethod = second?.payMethod)
            // The second request repeats the same method pair with scanType 1, so both payment
            // variants are requested for each selection.
            model.reqPay(context = context,
                amount = amount,
                payMethod = first.payMethod,
                subPayMethod = second?.payMethod,
                scanType = 1)
        }
    }

}

/**
 * Draws one payment-method tile with a border, background and checkmark that show selection, and
 * the method's logo centred inside; tapping it calls click.
 */
@Composable
fun OtherPayMethodItem( config: PayConfig?,
                       isSelected:Boolean,
                       click:()->Unit){
    val context = LocalContext.current
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    val defaultFontSize =  ShopViewModel.getInstance().defaultFontSize.intValue
    // Remembered without keys, so the width is fixed at first composition; with screenWidth 1080
    // and font 40 it is (1080 − 40 − 30) / 8 = 126.25 dp, and the height below is that divided by
    // 2.2, about 57.4 dp.
    val itemWidth  = remember { mutableStateOf(((screenWidth.dp - (defaultFontSize*0.5f).dp*2-10.dp*3) /8)) }
    Box(
        modifier = Modifier
            .border(width = 1.dp,
                color = if (isSelected) Color(0xFF2C85FF) else Color(0xFFDADADA),
                shape = RoundedCornerShape(4.dp))
            .background(color = if (isSelected) Color(0xFFE1EDFF) else Color.White, shape = RoundedCornerShape(4.dp))
            .width(itemWidth.value)
            .height(itemWidth.value/2.2f)
            .clickable { click() },
        contentAlignment = androidx.compose.ui.Alignment.TopEnd
    ) {
        if(isSelected){
            // zIndex 2 draws the checkmark over the logo even though the logo is emitted after it
            // in the Box.
            Image(painter = painterResource(R.mipmap.ic_payment_method_checked),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(20.dp)
                    .zIndex(2f),
            )
        }

        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(if (config?.logoUrl.isNullOrEmpty()){
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_alipay)
                }else if (config?.logoUrl?.startsWith("/mnt/sdcard") == true) {
                    // Paths under /mnt/sdcard are turned into file Uris so Coil reads them from
                    // local storage; any other value is handed to Coil unchanged as a URL string.
                    Uri.fromFile(config.logoUrl?.let { File(it) })
                }else {
                    config?.logoUrl
                })
                .build(),
            contentDescription = "Image",
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .align(androidx.compose.ui.Alignment.Center)
                .fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
    }
}
