/*
 * Renders one product detail row for the shop screen: the image, the name, the price with an
 * optional strikethrough and a difference amount, the slot number, the stock, a purchase-limit tip
 * and an optional add-to-cart button, all placed in a ConstraintLayout. Live inputs come from
 * ShopViewModel flows (cardPaymentEnable, payAmountValueFlow) and from YsDataManager price
 * settings. Two LaunchedEffects turn these inputs into a three-second cart lockout after the
 * payment code opens and a 300 ms debounced market tip. Constraint, positioning and click logic
 * sit in helper objects that receive the shared state holders. getRealGoodsImageLocalPath finds a
 * readable cached image file to load in place of the URL.
 */
package com.ys.vending.common.compose.payprocess

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.compose.base.BaseButton
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.vending.common.view.AnimatedStrikethroughText
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay

/**
 *    desc   : 商品详情UI
 */
@Composable
fun GoodsDetailBase(
    selected: YsCommoditySelected?,
    height: Float,
    size: Int,
    showAddCarBtn: Boolean,//true：详情有添加购物车按钮，false：使用UI样式,不包含添加购物车按钮
    model: ShopViewModel = ShopViewModel.getInstance()
){

    // Each time the payment-code flag turns on, the effect below sets this back to 3 before it
    // counts down.
    val countdown = remember { mutableIntStateOf(3) }// 初始值为3秒
    // The touch tracker and the add-cart click helper receive this same holder, and it drives the
    // button's alpha and its clickable state.
    val isAddCartEnable = remember { mutableStateOf(true) } //是否可用加入购物车按钮
    //当收款码打开时 加入购物车按钮禁用，3秒后收款码关闭加入购物车按钮可用
    var cardPaymentEnable = model.cardPaymentEnable.collectAsStateWithLifecycle()//收款码是否打开标志
    // It sits in remember, so the pointerInput tracker and the BaseButton click handler share one
    // instance across recompositions.
    val isRealTouchClick = remember { AtomicBoolean(false) } //是否真实的触摸事件(系统模拟触摸事件为false)

    // The value's second element is the pay amount as a string, and its third element is the limit
    // code matched against "0" and "1" further down.
    var payAmount = model.payAmountValueFlow.collectAsStateWithLifecycle()//支付的中差价
    // The effect is keyed on the flag. If the code closes while the countdown runs, the running
    // coroutine is cancelled and the new run re-enables the button at once.
    LaunchedEffect(cardPaymentEnable.value) {
        if (!cardPaymentEnable.value) {// 收款码关闭，启用添加到购物车
            isAddCartEnable.value = true
            return@LaunchedEffect
        }
        //收款码打开就关闭加入购物车
        isAddCartEnable.value = false
        countdown.intValue = 3
        // The counter lives in remember and is set back to 3 each time the effect starts with the
        // code open. The button is re-enabled only once it hits 0,
        // about one step per second.
        while (countdown.intValue > 0) {
            delay(1000L)
            countdown.intValue--
        }
        //倒计时结束
        isAddCartEnable.value = true// 在倒计时结束时切换状态
    }
    val context = LocalContext.current

    // This is recomputed only when selected changes. A real slot number (isSlot and not -1) is
    // read from the repository; otherwise the first entry of slotInfoList is used, and with
    // neither the result is null.
    val slotInfo = remember(selected) {
        derivedStateOf {
            when {
                selected?.isSlot == true && selected.slotNo != -1 -> {
                    YsDbManager.getInstance().ysRepository.getSlotInfo(selected.slotNo)
                }
                selected?.slotInfoList != null -> {
                    selected.slotInfoList?.get(0)
                }
                else -> null
            }
        }
    }
    //货币单位
    val priceUnit = remember { mutableStateOf(YsDataManager.getPriceUnit()) }
    // When the position setting is 0 the unit is appended after the number, and for any other
    // value it is put in front. Both the list price and the pay amount follow this rule.
    val unitBeforePrice = remember { mutableStateOf(YsDataManager.getPriceUnitPosition() == 0) }

    // A new AtomicReference is made on every recomposition. GoodsDetailBasePriceConstraints
    // receives the same reference that holds the formatted price.
    val showPrice = AtomicReference<String?>(ConvertUtils.showPrice(selected?.price, model.separator))
    // The pay amount is formatted to the configured number of decimal places with the model's
    // separator.
    var payAmountText = ConvertUtils.keepDecimals(payAmount.value.second, YsDataManager.getPriceDecimalPoint(), model.separator)
    if (unitBeforePrice.value){
        showPrice.set(showPrice.get() + priceUnit.value)
        payAmountText += priceUnit.value
    }else{
        showPrice.set(priceUnit.value + showPrice.get())
        payAmountText = priceUnit.value + payAmountText
    }

    // This is true only when the pay amount is not "0" and differs in numeric value from the list
    // price. For example, price "3.00" with amount "2.50" gives true, while "3.0" gives false
    // because BigDecimal.compareTo ignores scale. A null price counts as "0", and any unparseable
    // value gives false.
    val isPayAmountValid = try {
        payAmount.value.second != "0" && BigDecimal(payAmount.value.second).compareTo(
            BigDecimal(selected?.price ?: "0")
        ) != 0
    } catch (e: NumberFormatException) {
        false
    }
    val isLimit = payAmount.value.third//是否限购
    //是否参加了营销活动
    val showMarketTip by remember(selected?.isHaveMarket, ShopViewModel.getInstance().isEnterMarketTime.value, isPayAmountValid) {
        derivedStateOf {
            selected?.isHaveMarket == true && ShopViewModel.getInstance().isEnterMarketTime.value && !isPayAmountValid
        }
    }
    val stableShow = remember { mutableStateOf(false) }

    // This is a debounce. The tip appears only if showMarketTip stays true for 300 ms, and a
    // switch to false restarts the effect, cancels the pending delay and hides the tip at once.
    LaunchedEffect(showMarketTip) {
        if (!showMarketTip) {
            stableShow.value = false
        } else {
            // 添加300ms延迟防抖
            delay(300)
            stableShow.value = true
        }
    }

    // These start at 0.dp. GoodsDetailBaseImagePositioned receives goodsImgWidth and
    // imagePosition, the price constraints receive both widths, and the cart click handler
    // receives imagePosition.
    val goodsImgWidth =  remember { mutableStateOf(0.dp) }
    val parentWidth =  remember { mutableStateOf(0.dp) }
    val imagePosition = remember { mutableStateOf(Offset.Zero) }

    ConstraintLayout(
        modifier = Modifier.wrapContentHeight().fillMaxWidth()
    ) {
        // All refs are created unconditionally, so constraints can name payer_money, buyLimit or
        // addCar even in compositions where those elements are not drawn.
        val (
            image,
            name,
            price,
            payer_money,
            slotNo,
            stock,
            addCar,
            buyLimit,
        ) = createRefs()

        val painter1 = painterResource(R.mipmap.ic_def_goods_soda1)

        val scaleSmart = GoodsDetailBaseSmartContentScale()

        // This runs the file-existence checks each time the layout composes.
        val realImgUrl = getRealGoodsImageLocalPath(selected?.imgUrl, selected?.sku)

        // Sources are tried in this order: an absolute /mnt/sdcard path as a file Uri, then a
        // resolved local cache file, then the default drawable when no URL exists, and last the
        // URL string itself.
        val imageRequest = ImageRequest.Builder(context)
            .data(
                when {
                    selected?.imgUrl?.startsWith("/mnt/sdcard") == true ->
                        Uri.fromFile(File(selected.imgUrl ?: ""))
                    realImgUrl.isNotEmpty() ->
                        File(realImgUrl)
                    selected?.imgUrl.isNullOrEmpty()-> R.mipmap.ic_def_goods_soda1
                    else -> selected?.imgUrl ?: ""
                }
            )
            .build()

        // size scales the start padding (size 20 gives 8.dp), and height sets the square image
        // side in dp.
        AsyncImage(
            model = imageRequest,
            contentDescription = "",
            modifier = Modifier
                .padding(start = (size*0.4).dp)
                .size(height.dp)
                .constrainAs(image, GoodsDetailBaseImageConstraints)
                .onGloballyPositioned(remember { GoodsDetailBaseImagePositioned(goodsImgWidth, imagePosition) }),
            error = painter1,
            contentScale =  scaleSmart
        )

        Text(
            modifier = Modifier.padding(start = size.dp, end = (size*0.5f).dp)
                .constrainAs(name, remember(image) { GoodsDetailBaseNameConstraints(image) }),
            text = selected?.name ?: "",
            color = Color.Black,
            fontSize = size.sp,
            textAlign = TextAlign.Start,
            lineHeight = (size*1.1f).sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        // When isPayAmountValid is true, the list price is shown crossed out next to the
        // difference amount. The end padding applies only with the cart button and a price text
        // longer than 10 characters; for example, size 20 gives 4.dp.
        AnimatedStrikethroughText(
            text = showPrice.get()!!,
            modifier = Modifier.constrainAs(
                price,
                GoodsDetailBasePriceConstraints(
                    image, name, isPayAmountValid, payer_money, slotNo, showPrice,
                    showAddCarBtn, addCar, size, parentWidth, goodsImgWidth
                )
            ).padding(start = size.dp, end = if(showPrice.get()!!.length > 10 && showAddCarBtn) (size*0.2f).dp else 0.dp),  // 确保价格不超出右侧按钮
            isVisible = isPayAmountValid,
            strikethroughStyle = SpanStyle(color = Color(0xFF0AAAEC).copy(alpha = 0.4f)),
            textStyle = TextStyle(color = Color(0xFF0AAAEC)),
            fontSize = (size*0.9f).sp,
        )
        //差价
        if(isPayAmountValid){
            Text(
                modifier = Modifier.constrainAs(
                    payer_money,
                    remember(image, price, slotNo) { GoodsDetailBasePayAmountConstraints(image, price, slotNo) }
                ).padding(start = size.dp),
                text = payAmountText,
                color = Color(0xFFFF4D4F),
                fontSize = ( size*0.9f).sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }


        // The slot and stock constraints receive the stableShow holder itself, so they read its
        // current value when they run. A null slotInfo shows the text "null" through string
        // templating.
        Text(
            modifier = Modifier.constrainAs(
                slotNo,
                remember(image, isPayAmountValid, payer_money, price, buyLimit) {
                    GoodsDetailBaseSlotNoConstraints(image, isPayAmountValid, payer_money, price, buyLimit, stableShow)
                }
            ).padding(start = size.dp),
            text = model.languageString("shop_shipment_slot_no", R.string.shipment_slot_no) + ":" + "${slotInfo.value?.slotNo}",
            color = Color(0xFF656565),
            fontSize = (size*0.618f).sp,
        )
        Text(
            modifier = Modifier.constrainAs(
                stock,
                remember(slotNo, isPayAmountValid, payer_money, price, buyLimit) {
                    GoodsDetailBaseStockConstraints(slotNo, isPayAmountValid, payer_money, price, buyLimit, stableShow)
                }
            ).padding(start = size.dp),
            text = ShopViewModel.getInstance().languageString("shop_stock", R.string.stock) + ":" + "${slotInfo.value?.stock}",
            color = Color(0xFF656565),
            fontSize = (size*0.618f).sp,
        )
        // The limit tip is composed only after the debounced flag turns true.
        if(stableShow.value){
            // Any limit code other than "0" or "1" gives an empty tip.
            val bl: String = when (isLimit) {
                "0" -> model.languageString("shop_car_not_participate_tip1", R.string.shop_car_not_participate_tip1)
                "1" -> model.languageString("shop_car_not_participate", R.string.shop_car_not_participate)
                else -> ""
            }
            // A tip longer than 30 characters is passed to the constraints as textOne.
            val textOne = bl.length > 30
            Text(
                modifier = Modifier.padding(start = size.dp)
                    .constrainAs(
                        buyLimit,
                        remember(image, slotNo, textOne) { GoodsDetailBaseBuyLimitConstraints(image, slotNo, textOne) }
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp).background(color = colorResource(R.color.color_FEF7C4),
                    shape = RoundedCornerShape(10.dp)),
                text = bl,
                color = Color.Black,
                fontSize = (size*0.5f).sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
            )
        }

        // The button fades to 0.2 alpha while disabled. pointerInput is keyed on the enabled flag,
        // so its tracker restarts when the flag changes. The clickable gets a no-op handler, and
        // the add-cart action runs through BaseButton's onClick.
        if(showAddCarBtn){
            //加入购物车
            BaseButton(
                modifier = Modifier.clip(shape = CircleShape)
                    .padding(end = (size*0.5f).dp)
                    .constrainAs(addCar, remember(price) { GoodsDetailBaseAddCartConstraints(price) })
                    .alpha(if (isAddCartEnable.value) 1f else 0.2f) // 禁用时透明度降低
                    .pointerInput(
                        isAddCartEnable.value,
                        GoodsDetailBaseAddCartTouchTracker(isRealTouchClick, isAddCartEnable)
                    ).clickable(interactionSource = remember { MutableInteractionSource() },  // 必须提供
                        indication = null,  // 禁用默认涟漪效果
                        enabled = isAddCartEnable.value,
                        onClick = GoodsDetailBaseNoOpClick),
                text = model.languageString("shop_add_shop_car", R.string.add_shop_car),
                fontColor = Color(0xFF0AAAEC),
                transparentBg = true,
                fontSize = (size*0.618f),
                color = Color(0xFF0AAAEC),
                shape = CircleShape,
                onClick = GoodsDetailBaseAddCartClick(isRealTouchClick, model, isAddCartEnable, context, imagePosition)
            )
        }
    }
}

/**
 * 获取 本地图片路径(主目录和子目录处理)
 */
fun getRealGoodsImageLocalPath(imgUrl:String?, sku:String?): String {
    // Both the URL and the sku must be non-empty; the sku is used only as this gate.
    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(sku)) {
        try {
            // The filename is the text after the last slash, so "a/b/c.png" gives "c.png". A
            // string with no slash is kept whole, and a trailing slash gives an empty name, which
            // returns "".
            val fileName = imgUrl?.substring(imgUrl.lastIndexOf('/') + 1)
            if (TextUtils.isEmpty(fileName)) return ""

            // The main ImageGoods folder is checked before its goods subfolder, so a file in both
            // places resolves to the main one.
            val primaryPath = "/mnt/sdcard/YsFolder/ImageGoods${File.separator}$fileName"
            val subPath = "/mnt/sdcard/YsFolder/ImageGoods${File.separator}goods${File.separator}$fileName"

            val primaryFile = File(primaryPath)
            if (primaryFile.exists() && primaryFile.canRead()) {
                println("GoodsAdapter:主目录图片存在: $primaryPath")
                return primaryPath
            }

            val subFile = File(subPath)
            if (subFile.exists() && subFile.canRead()) {
                println("GoodsAdapter:子目录图片存在: $subPath")
                return subPath
            }

            println("GoodsAdapter:主目录和子目录图片均不存在: $primaryPath, $subPath")
            return ""
        } catch (e: Exception) {
            println("GoodsAdapter:获取本地图片异常: ${e.message}")
        }
    }
    return ""
}
