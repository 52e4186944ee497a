/*
 * Builds a vending shop screen: a narrow column of layer tabs sits beside a scrolling list of
 * layer sections, over an optional background picture taken from a storage folder. The two lists
 * share a selected-layer index. Changing that index scrolls the section list to the matching
 * layer. When the section list's first visible index stays unchanged for one second, it is passed
 * to NavigationShopComposeFollowLayer together with that index and the tab list state. Each
 * section gets a card width derived from the measured list width, so four cards and three gaps fit
 * across. NavigationSlotCompose draws one product card and passes the picture's window position,
 * its loaded drawable and the slot status text to the click callbacks.
 */
package com.ys.vending.common.compose.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.asDrawable
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.crossfade
import coil3.size.Precision
import com.google.gson.Gson
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.composeClick
import com.ys.constant.YsConstantFile
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.FileUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.vending.common.bean.MarketBean
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Used as the log tag here and passed into each layer section.
 */
private const val TAG = "NavigationShopCompose"

/**
 * 导航栏购货界面
 *
 * @param viewModel 购物页面ViewModel
 * @param itemClick 商品项点击回调
 * @param addCarClick 加入购物车回调
 */
@Composable
fun NavigationShopCompose(
    viewModel: ShopViewModel,
    itemClick: (SlotInfo, CommoditySlots?, Boolean) -> Unit,
    addCarClick: (SlotInfo, CommoditySlots?) -> Unit
) {
    // Used to build the Coil image requests and passed into each layer section.
    val context = LocalContext.current
    val density = LocalDensity.current // 获取当前密度（像素密度）
    // === UI适配器 ===
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // === 滚动状态 ===
    val layerListState = rememberLazyListState()
    // Both lists have viewModel.maxLayer items, so an item index in either list equals a layer
    // number; scrollToItem(curLayer) depends on this.
    val slotListState = rememberLazyListState()
    // === 分组槽位数据 ===
    val groupedNavigationSlots = viewModel.groupedNavigationSlots.collectAsStateWithLifecycle()
    // Adapter-scaled gap between cards in a row. It is passed to the sections and also used in the
    // width calculation below.
    val itemSpacing = dp(5f, adapter)
    val containerWidthPx = remember { mutableIntStateOf(0) }
    // Three gaps separate four cards. The pixel total is truncated to an Int, so a fractional
    // pixel is dropped.
    val spacingPx = with(density) { ((4 - 1) * itemSpacing).toPx() }.toInt()
    // 计算单个物品宽度（4个按钮间有3处间距）
    val baseWidth = remember(containerWidthPx.intValue) {
        // Rebuilt whenever a new width is measured. Before the first measurement the width is 0
        // and every card gets 0.dp. Example: a 1000px list with a 10px gap gives spacingPx 30,
        // then (1000 - 30 - 5) / 4 = 241px by integer division, converted to dp with the current
        // density.
        derivedStateOf {
            if (containerWidthPx.intValue <= 0) 0.dp
            else with(density) {
                // 每个物品宽度 = (总宽度 - 按钮间总间距) ÷ 按钮数量
                ((containerWidthPx.intValue - spacingPx - 5) / 4).toDp()
            }.coerceAtLeast(0.dp) // 确保宽度不小于0
        }
    }
    // === 图片资源 ===
    val imagePath by remember {
        // Read once while this composable stays in composition, so a file added later is not
        // picked up. Only the first listed file is used. An empty folder gives "", which the
        // extension check rejects, so no background is drawn.
        mutableStateOf(
            FileUtils.getFilesAllPath("/mnt/sdcard/YsFolder/ImageBackground").firstOrNull() ?: ""
        )
    }
    // Recomputed only when the path changes. An unsupported extension skips the background image
    // entirely.
    val isImageSupported by remember(imagePath) { mutableStateOf(imagePath.isSupportedImageFormat()) }
    // === 当前选中层号 ===
    val curLayer = remember { mutableIntStateOf(0) }
    // === 监听层号变化，自动滚动商品列表 ===
    LaunchedEffect(curLayer.intValue) {
        // Bounds-checks the index against the layer count. The scroll is skipped when that layer
        // is already the first visible item, so a curLayer that matches the list's current top
        // causes no extra scroll.
        if (curLayer.intValue >= 0 &&
            curLayer.intValue < viewModel.maxLayer.intValue &&
            curLayer.intValue != slotListState.firstVisibleItemIndex
        ) {
            // Jumps straight to the item with no animation.
            slotListState.scrollToItem(curLayer.intValue)
        }
    }
    // === 监听商品列表滚动，更新选中层号（带防抖） ===
    LaunchedEffect(Unit) {
        // distinctUntilChanged drops repeated indexes. debounce(1000) emits an index only after it
        // has stayed unchanged for one second, so intermediate positions during a fling are not
        // delivered.
        snapshotFlow { slotListState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .debounce(1000)
            .collect(NavigationShopComposeFollowLayer(curLayer, layerListState))
    }
    // The background image is emitted first, so the Row of lists is drawn on top of it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        if (isImageSupported) {
            // The same request setup as the product images: a 300ms crossfade, inexact sizing,
            // RGB_565 allowed and hardware bitmaps disabled.
            val imageRequest = ImageRequest.Builder(context)
                .data(imagePath)
                .crossfade(300)
                .precision(Precision.INEXACT)
                .allowRgb565(true)
                .allowHardware(false)
                .build()
            // Fit keeps the whole picture visible inside the screen, which can leave empty bands
            // on two sides.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
        // The tab column has a fixed adapter-scaled width; the product list fills the remaining
        // space.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // === 层号导航栏 ===
            LazyColumn(
                modifier = Modifier
                    .padding(vertical = dp(15f, adapter))
                    .width(dp(55f, adapter))
                    .background(colorResource(R.color.white), RoundedCornerShape(topEnd = dp(10f, adapter), bottomEnd = dp(10f, adapter))),
                state = layerListState
            ) {
                // One tab per layer. The factory call returns a lambda that is then invoked with
                // the LazyItemScope and the index. Keys are stable per layer index.
                items(
                    count = viewModel.maxLayer.intValue,
                    key = { "layer-$it" },
                    itemContent = { index -> NavigationShopComposeLayerTab(
                        groupedNavigationSlots,
                        viewModel,
                        adapter,
                        curLayer,
                        slotListState
                    )(this, index) }
                )
            }
            // === 商品列表（主内容区） ===
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = dp(10f, adapter))
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        containerWidthPx.intValue = coordinates.size.width
                    },
                state = slotListState,
                verticalArrangement = Arrangement.spacedBy(dp(5f, adapter))
            ) {
                // A shared contentType lets the lazy list reuse section compositions across
                // layers. The measured list width feeds baseWidth through onGloballyPositioned
                // above.
                items(
                    count = viewModel.maxLayer.intValue,
                    key = { "content-layer-$it" },
                    contentType = { "layer-content" },
                    itemContent = { index -> NavigationShopComposeLayerSection(
                        groupedNavigationSlots,
                        viewModel,
                        adapter,
                        itemSpacing,
                        baseWidth,
                        TAG,
                        context,
                        itemClick,
                        addCarClick
                    )(this, index) }
                )
            }
        }
    }
}

/**
 * 检查是否支持该图片格式
 */
fun String.isSupportedImageFormat(): Boolean {
    // The path is lowercased first and the checks below also ignore case, so "BG.PNG" and "bg.png"
    // both match.
    val lowerPath = this.lowercase()
    return when {
        // A blank path, including the "" used when no file was found, is rejected before any
        // extension test.
        lowerPath.isBlank() -> false
        // Matches only by file suffix: "a.webp" is accepted and "a.gif" falls to false. The file
        // content is never inspected.
        lowerPath.endsWith(".png", ignoreCase = true) -> true
        lowerPath.endsWith(".jpg", ignoreCase = true) -> true
        lowerPath.endsWith(".jpeg", ignoreCase = true) -> true
        lowerPath.endsWith(".webp", ignoreCase = true) -> true
        lowerPath.endsWith(".bmp", ignoreCase = true) -> true
        lowerPath.endsWith(".wbmp", ignoreCase = true) -> true
        else -> false
    }
}

/**
 * The context and view model are used only inside the callback, to show localized messages.
 */
internal fun isCanShip(context:Context,viewModel: ShopViewModel):Boolean{
    // Returns true only when a component controller exists and its call returns true. A missing
    // controller makes the expression null, so the result is false and no message is shown.
    return YsManager.getInstance().componentController?.isCanShip(ipCamId = 0){code, s ->
        YsLog.getInstance().i(TAG, "isCanShip code=$code msg=$s")
        // The callback maps result codes to user messages. Codes 1, 2 and 5 use localized strings
        // looked up through the view model, with a resource fallback.
        when(code){
            // Code 0 is logged but shows nothing.
            0 -> {

            }
            1 -> {
                YsUITools.showText(context, viewModel.languageString("shop_communication_failed",R.string.communication_failed))
            }
            2 -> {
                YsUITools.showText(context, viewModel.languageString("shop_try_again",R.string.shop_try_again))
            }
            5 -> {
                YsUITools.showText(context, viewModel.languageString("shop_communication_take_change",R.string.shop_communication_take_change))
            }
            else -> {
                // Any other code shows the message text passed to the callback.
                YsUITools.showText(context, s)
            }
        }
    } == true
}

/**
 * Draws one product card. Clicking the card or the price row reports the picture centre in window
 * coordinates, the loaded drawable (null until loading succeeds) and the slot status text.
 */
@Composable
internal fun NavigationSlotCompose(
    info: SlotInfo,
    model: ShopViewModel,
    adapter:DesignAdapter,
    itemWidth: Dp,
    onClick: (Offset?, Drawable?, String) -> Unit,
    onCarClick: (Offset?, Drawable?, String) -> Unit,
) {
    // Used to build the Coil image request for the product picture.
    val context = LocalContext.current
    // === 动态价格字体大小（防止价格截断） ===
    val fontSizePrice = remember(itemWidth, info.price, model.separator) { mutableFloatStateOf(12f) }

    // === 稳定回调引用 ===
    val stableOnClick by rememberUpdatedState(onClick)
    // rememberUpdatedState lets the click lambdas call the newest callbacks without rebuilding the
    // clickable modifiers.
    val stableOnCarClick by rememberUpdatedState(onCarClick)

    // === 图片和位置信息 ===
    val resources = LocalContext.current.resources
    // Set only by onSuccess. It stays null when loading fails and the error placeholder is shown.
    val imageDrawable = remember { mutableStateOf<Drawable?>(null) }
    val imageOffset = remember { mutableStateOf<Offset?>(null) }
    // The offset is the picture's top-left corner in window coordinates. The click handlers
    // combine it with the size to find the centre.
    val imageSize = remember { mutableStateOf<IntSize?>(null) }

    // === 格式化价格显示 ===
    val price = remember(info.price, model.separator) {
        // Recomputed only when the price or the view model's separator changes.
        ConvertUtils.showPrice(info.price, model.separator)
    }

    // === 商品图片资源 ===
    val image = remember(info.imgUrl) {
        // Lookup order: the local goods-image path if one resolves, then imgUrl itself, then the
        // bundled default image when imgUrl is null or empty.
        val realPath = YsConstantFile.getRealGoodsImageLocalPath(info.imgUrl)
        when {
            realPath.isNotEmpty() -> File(realPath)
            // A path under /mnt/sdcard is wrapped as a file Uri. Any other non-empty value is
            // passed to Coil as a plain string.
            !info.imgUrl.isNullOrEmpty() -> if (info.imgUrl?.startsWith("/mnt/sdcard") == true) {
                val uri = Uri.fromFile(File(info.imgUrl ?: ""))
                uri
            } else info.imgUrl
            else -> R.mipmap.ic_def_goods_soda1
        }
    }

    // Gson解析活动标签（避免重复解析）
    val isActivity = remember(info.extField, model.isEnterMarketTime.value) {
        // Keyed on the extension field and the market-time flag, so the JSON is parsed again only
        // when one of them changes.
        val gson = Gson()
        // A null or blank extension field yields false without parsing.
        info.extField?.takeIf { it.isNotBlank() }?.let {
            try {
                val extField = gson.fromJson(it, MarketBean::class.java)
                // All three conditions must hold: a market name is present, the bean's activity
                // flag is set, and the view model reports market time.
                extField.marketName != null && extField.isActivity && model.isEnterMarketTime
                    .value
            } catch (e: Exception) {
                // Parse failures are logged with the slot number and raw text, and the card then
                // shows no activity icon.
                YsLog.getInstance().e(TAG, "活动商品解析失败：${info.slotNo}  $it")
                false
            }
        } ?: false
    }
    // 槽位状态描述
    val slotStatusStr = remember(info.sku, info.slotStatus, info.errCode, info.stock) {
        // The empty unit string and true flag are fixed for this card. A blank result means no
        // status badge, and the string is still passed to both click callbacks.
        model.getSlotStatusString(
            info.slotStatus,
            info.errCode,
            info.stock,
            true,
            util = "",
            sku = info.sku
        )
    }

    // === 商品卡片 ===
    Column(
        modifier = Modifier
            .clickable(
                onClick = composeClick {
                    // 计算图片中心在窗口中的位置
                    imageOffset.value?.let { offset ->
                        imageOffset.value = Offset(
                            x = offset.x + (imageSize.value?.width ?: 0) / 2,
                            y = offset.y + (imageSize.value?.height ?: 0) / 2
                        )
                    }
                    // The caller receives null for the offset if the picture was never positioned,
                    // and null for the drawable if loading has not succeeded.
                    stableOnClick(imageOffset.value, imageDrawable.value, slotStatusStr)
                }
            )
            .width(itemWidth)
            .background(
                colorResource(R.color.white),
                RoundedCornerShape(dp(10f, adapter))
            ),
        horizontalAlignment = Alignment.Start
    ) {
        // The header image and the slot number overlap, both centred at the top.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The header background image occupies half of the card width.
            Image(
                painter = painterResource(R.mipmap.bg_top),
                contentDescription = null,
                modifier = Modifier.width(itemWidth * 0.5f).fillMaxWidth()
            )
            Text(
                text = info.slotNo.toString(),
                modifier = Modifier.wrapContentWidth().padding(bottom = dp(5f, adapter)),
                color = colorResource(R.color.white),
                fontSize = sp(12f, adapter),
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // 活动标识图标（左上角）
            if (isActivity) {
                // The activity icon is pinned to the top-left at 20% of the card width.
                Image(
                    painter = painterResource(R.mipmap.shop_market),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(dp(3f, adapter))
                        .align(Alignment.TopStart)
                        .size(itemWidth * 0.2f)
                )
            }
        }

        // === 商品图片和状态 ===
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
            contentAlignment = Alignment.Center
        ) {
            // The request is rebuilt on every recomposition from the remembered image model.
            val imageRequest = ImageRequest.Builder(context)
                .data(image)
                .crossfade(300)
                .precision(Precision.INEXACT)
                .allowRgb565(true)
                .allowHardware(false)
                .build()
            // onGloballyPositioned fires after layout, so imageOffset and imageSize are null until
            // the picture has been placed. Example: an offset of (100, 200) with an 80x60 size
            // gives a reported centre of (140, 230); the halves use Int division, so a width of 81
            // adds 40.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = dp(5f, adapter))
                    .onGloballyPositioned { coordinates ->
                        // 记录图片尺寸
                        imageSize.value = IntSize(
                            width = coordinates.size.width,
                            height = coordinates.size.height
                        )
                        // 记录图片在窗口中的位置
                        imageOffset.value = coordinates.positionInWindow().let { offset ->
                            Offset(
                                x = offset.x.toFloat() ,
                                y = offset.y.toFloat()
                            )
                        }
                    }
                    .fillMaxSize(),
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Fit,
                onSuccess = { state ->
                    // 记录加载成功的图片
                    imageDrawable.value =  state.result.image.asDrawable(resources)
                }
            )

            // 槽位状态角标
            if (slotStatusStr.isNotBlank()) {
                // The badge is a circle with 20% of the card width as padding on each side.
                // Example: a 120dp card leaves a 72dp-wide circle, and aspectRatio(1f) makes it as
                // tall as it is wide.
                Box(
                    modifier = Modifier
                        .padding(horizontal = (itemWidth.value * 0.2).dp)
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(colorResource(R.color.shape_status), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = slotStatusStr,
                        color = colorResource(R.color.white),
                        fontSize = sp(10f,adapter),
                        maxLines = 1
                    )
                }
            }
        }

        // === 商品名称 ===
        BaseEllipsisText(
            text = info.goodsName ?: "",
            modifier = Modifier.height(dp(30f,adapter)).fillMaxWidth(),
            fontSize = sp(10f, adapter),
            colorRes = R.color.background_text_title_one,
            maxLines = 2,
            alignment = Alignment.Center
        )

        // === 商品价格和购物车按钮 ===
        Row(
            modifier = Modifier
                .clickable(
                    onClick = composeClick {
                        // Outside shopping-cart mode a tap on this row does nothing.
                        if(model.isShoppingCart.value) {
                            // 计算图片中心在窗口中的位置
                            imageOffset.value?.let { offset ->
                                imageOffset.value = Offset(
                                    x = offset.x + (imageSize.value?.width ?: 0) / 2,
                                    y = offset.y + (imageSize.value?.height ?: 0) / 2
                                )
                            }
                            // Reports the same centre, drawable and status values as the card
                            // click, but to the cart callback.
                            stableOnCarClick(imageOffset.value, imageDrawable.value, slotStatusStr)
                        }
                    }
                )
                .fillMaxWidth()
                .padding(horizontal = dp(3f, adapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 商品价格（高度溢出时缩小字号）
            val priceText = buildAnnotatedString {
                // unitIsLast puts the currency unit either before or after the amount. The unit
                // stays at 9sp while only the amount uses the shrinking size.
                if (!model.unitIsLast) {
                    withStyle(
                        SpanStyle(
                            color = colorResource(R.color.theme_color),
                            fontSize = sp(9f,adapter),
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(model.unit)
                    }
                }
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.theme_color),
                        fontSize = sp(fontSizePrice.floatValue,adapter),
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    // The formatted price is the only part whose size comes from fontSizePrice.
                    append(price)
                }
                if (model.unitIsLast) {
                    withStyle(
                        SpanStyle(
                            color = colorResource(R.color.theme_color),
                            fontSize = sp(9f,adapter),
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(model.unit)
                    }
                }
            }
            // Each time the layout overflows in height, the price font is reduced by 1 sp, which
            // triggers another layout. This repeats until the text fits or the size reaches 1 sp.
            // The size starts again at 12 sp when the card width or the price changes.
            Text(
                text = priceText,
                modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = dp(5f, adapter)),
                textAlign = if(model.isShoppingCart.value)TextAlign.Start else TextAlign.Center ,
                maxLines = 1,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.didOverflowHeight && fontSizePrice.floatValue > 1f)
                        fontSizePrice.floatValue -= 1f
                }
            )
            // The cart icon appears only in shopping-cart mode, which is also the only mode where
            // the price is start-aligned rather than centred.
            if(model.isShoppingCart.value){
                Image(
                    painter = painterResource(R.mipmap.ic_car_item),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dp(3f, adapter))
                        .size(itemWidth * 0.2f)
                )
            }
        }
    }
}
