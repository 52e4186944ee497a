/*
 * Shows the cart summary card on the payment screen. A header row with four column titles sits
 * above a divider. Below it is a height-capped scrolling list of cart lines, each with image,
 * name, price and count, and a footer with the total item count and the caller's amount text. Cart
 * lines and discount entries come from ShopViewModel. Price unit, unit position and decimal places
 * are read once from YsDataManager and kept for the life of the composable. Every size is scaled
 * from maxFontSize, and getGoodsNameFontSize picks the name font size from the shop page language.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage

import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * showAmount is shown as given, with no formatting. `model` supplies the cart list, the discount
 * flow and the text lookups, but screen width, font size and price formatting are always read from
 * ShopViewModel.getInstance(), whatever `model` is passed.
 */
@Composable
fun ShopCarGoodsDetail(
    showAmount: String,
    model: ShopViewModel = ShopViewModel.getInstance()
) {
    // 使用 collectAsStateWithLifecycle 收集 Flow，当前生命周期会自动停止收集
    val discountList by model.discountList.collectAsStateWithLifecycle()
    // Caps the list height further down at 0.322 × this width in dp, e.g. a width of 1080 gives
    // 347.76dp.
    val screenWidth = ShopViewModel.getInstance().screenWidth.intValue
    // Base size for the whole card, as a Double: 80% of the default font size, e.g. 30 gives 24.0,
    // so titles are 24sp and most paddings 12dp.
    val maxFontSize = ShopViewModel.getInstance().defaultFontSize.intValue * 0.8

    // remember has no keys, so these three values are captured on first composition; later changes
    // in YsDataManager are not seen until the composable leaves and re-enters composition.
    val unit by remember {  mutableStateOf(YsDataManager.priceUnit) }
    // True when priceUnitPosition is 0. It is passed negated to showGoodsPrice and selects the
    // name and price column weights.
    val unitIsLast by remember {  mutableStateOf( YsDataManager.priceUnitPosition == 0) }
    // parseInt throws NumberFormatException if priceDecimalPoint is not an integer string.
    val decimalPoint by remember {  mutableStateOf( Integer.parseInt(YsDataManager.priceDecimalPoint) ) }

    //商品总数量
    val countTotal by remember(model.cartGoodsList) {
        // Sums the count of every cart line, e.g. counts 2, 1 and 3 give 6; an empty cart gives 0.
        // The remember key is the list reference, so a new list instance rebuilds this derived
        // state.
        derivedStateOf {
            var countTotal = 0
            model.cartGoodsList.forEach {
                countTotal += it.count
            }
            return@derivedStateOf countTotal
        }
    }
    // White container for the header, the list and the footer.
    Card(
        colors = CardDefaults.cardColors(Color.White)
    ) {
        // 标题行
        Row(modifier = Modifier.padding(vertical = (maxFontSize*0.5).dp)){
            // The four titles each take weight 1f, giving equal columns; these weights are
            // separate from the item row weights below.
            Text(
                text = model.languageString("shop_Image", R.string.Image),
                modifier = Modifier.weight(1f),
                color = Color(0xFF656565),
                fontSize = maxFontSize.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = model.languageString("shop_name", R.string.name),
                modifier = Modifier.weight(1f),
                color = Color(0xFF656565),
                fontSize = maxFontSize.sp,
                textAlign = TextAlign.Center,
            )
            Text(
                text = model.languageString("shop_price", R.string.price),
                modifier = Modifier.weight(1f),
                color = Color(0xFF656565),
                fontSize = maxFontSize.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = model.languageString("shop_count", R.string.count),
                modifier = Modifier.weight(1f),
                color = Color(0xFF656565),
                fontSize = maxFontSize.sp,
                textAlign = TextAlign.Center
            )
        }
        // 分隔线
        Spacer(modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .padding(
                start = (maxFontSize * 0.5).dp,
                end = (maxFontSize * 0.5).dp)
            .background(Color(0xFFDDDDDD)))
        // Grows with its items until it reaches the maxHeight cap, then scrolls. Items are
        // addressed by index into cartGoodsList.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (maxFontSize*0.5).dp)
                .sizeIn(maxHeight = (screenWidth * 0.322).dp)
        ) {
            // 根据商品数量添加多个项目
            items(model.cartGoodsList.size) { idx ->
                val good = model.cartGoodsList[idx]
                // Row weights are 6f/5f for the name, 9f/8.5f for the price and 2.5f for the
                // count, depending on unitIsLast. The image takes a fixed width.
                Row(modifier = Modifier.padding(vertical = (maxFontSize / 2).dp)) {
                    // Gray is shown while loading and when imageUrl is null (fallback); the image
                    // icon is shown on load error. The box is 3.3 × maxFontSize wide and 3 ×
                    // maxFontSize high, and the image is scaled to fill that height.
                    AsyncImage(
                        model = good.goods.imageUrl,
                        fallback = ColorPainter(Color.Gray),
                        error = rememberVectorPainter(Icons.Filled.Image),
                        placeholder = ColorPainter(Color.Gray),
                        contentDescription = "Translated description of what the image contains",
                        modifier = Modifier.width((maxFontSize * 3.3).dp).height((maxFontSize * 3).dp),
                        contentScale = ContentScale.FillHeight
                    )
                    // Starts at the language-dependent name size and may shrink to half of
                    // maxFontSize to fit within two lines in a box three font-sizes tall.
                    TextWithAutoFit(
                        text = good.goods.name,
                        maxLines = 2,
                        modifier = Modifier.weight(if(!unitIsLast){6f}else{5f}).height((3*maxFontSize).dp),
                        color = Color.Black,
                        fontSize = getGoodsNameFontSize(maxFontSize).toInt(),
                        minFontSize = (maxFontSize * 0.5).toInt(),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Filled by the discount loop with the matched entry's textTime. It stays
                    // empty when nothing matches.
                    var texttime = ""
                    Column(
                        modifier = Modifier.weight(if(!unitIsLast){9f}else{8.5f}).height((3*maxFontSize).dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Goods price string converted to Double and truncated toward zero, e.g.
                        // "350.0" becomes 350. It keeps this value unless a discount entry
                        // matches.
                        var price = good.goods.price.toDouble().toInt()
                        var isSamePrice = false
                        // Scans discountList for an entry that applies to this line. A match
                        // overwrites price and texttime and sets isSamePrice.
                        run forEach@{
                            discountList.forEach {
                                // An entry applies when its price and the goods price format to
                                // the same display string at the current decimal places. It also
                                // needs either a discountPrice of "0", which matches any goods
                                // discount, or truncated integer discount prices that are equal.
                                // Example: an entry with price "350" and discountPrice "0" matches
                                // any line priced 350.
                                if (model.getDisplayPrice(it.price,decimalPoint) == model.getDisplayPrice(good.goods.price,decimalPoint)) {
                                    if (it.discountPrice == "0" || it.discountPrice.toDouble().toInt() == good.goods.discountPrice
                                            .toDouble().toInt()){
                                        price = it.price.toDouble().toInt()
                                        texttime = it.textTime
                                        isSamePrice = true
                                        return@forEach
                                    }
                                }
                            }
                        }

                        // Splits on unit length greater than one. The shown branches build the
                        // same texts: the price, then, on a discount match, either the discounted
                        // price and the entry's textTime, or the event label.
                        if (unit.length > 1){
                            Text(
                                text = ShopViewModel.getInstance().showGoodsPrice(!unitIsLast, unit, price,decimalPoint),
                                color = Color.Black,
                                fontSize = (maxFontSize * 0.8).sp,
                            )
                            // Only a matched line gets a second line. A nonzero goods
                            // discountPrice shows that price plus the smaller textTime; zero shows
                            // the localized event label instead.
                            if (isSamePrice){
                                if (good.goods.discountPrice.toInt() != 0){
                                    Text(
                                        text = ShopViewModel.getInstance().showGoodsPrice(!unitIsLast, unit, good.goods.discountPrice.toDouble().toInt(), decimalPoint),
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.8).sp,
                                    )
                                    Text(
                                        text = texttime,
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.5).sp, // 稍微小一点的字体
                                    )
                                }else{
                                    Text(
                                        text = model.languageString("litemall_Event", R.string.litemall_Event),
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.5).sp, // 稍微小一点的字体
                                    )
                                }
                            }
                        }else{
                            Text(
                                text = ShopViewModel.getInstance().showGoodsPrice(!unitIsLast, unit, price, decimalPoint),
                                color = Color.Black,
                                fontSize = (maxFontSize * 0.8).sp,
                            )
                            if (isSamePrice) {
                                if (good.goods.discountPrice.toInt() != 0){
                                    Text(
                                        text = ShopViewModel.getInstance().showGoodsPrice(!unitIsLast, unit, good.goods.discountPrice.toDouble().toInt(), decimalPoint),
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.8).sp,
                                    )
                                    Text(
                                        text = texttime,
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.5).sp, // 稍微小一点的字体
                                    )
                                }else{
                                    Text(
                                        text = model.languageString("litemall_Event", R.string.litemall_Event),
                                        color = Color.Black,
                                        fontSize = (maxFontSize * 0.5).sp, // 稍微小一点的字体
                                    )
                                }
                            }
                        }
                    }
                    // `let` returns 2.5f, so the count column weight is 2.5f either way. The count
                    // is drawn at 1.2 × maxFontSize.
                    TextWithAutoFit(
                        text = good.count.toString(),
                        modifier = Modifier.weight(unitIsLast.let { 2.5f }).height((3 * maxFontSize).dp),
                        color = Color.Black,
                        fontSize = (maxFontSize * 1.2).toInt(),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }

        // Footer: the total count text on the left, a spacer taking the remaining width, then the
        // amount label and value on the right.
        Row(
            modifier = Modifier
                .padding(
                    start = maxFontSize.dp,
                    end = maxFontSize.dp,
                    bottom = (maxFontSize*0.5).dp,
                    top = (maxFontSize*0.5).dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Three spans: the localized prefix in black, countTotal in blue, the localized suffix
            // in black, e.g. prefix, "6", suffix.
            val goodsAnnotationString = buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Black)) {
                    append(model.languageString("shop_shipment_total", R.string.shipment_total))
                }

                withStyle(style = SpanStyle(color = Color(0xFF0AAAEC))) {
                    append(countTotal.toString())
                }

                withStyle(style = SpanStyle(color = Color.Black)) {
                    append(model.languageString("shop_shipment_total_goods", R.string.shipment_total_goods))
                }
            }
            Text(
                text = goodsAnnotationString,
                color = Color.Black,
                fontSize = maxFontSize.sp,
            )
            // 添加一个占据剩余空间的分隔符，将左右文本推开
            Spacer(modifier = Modifier.weight(1f))
            // 右侧文本
            Text(
                text = model.languageString("shop_amount", R.string.amount)+":",
                color = Color.Black,
                fontSize = maxFontSize.sp,
            )
            // The amount is drawn 1.4 times larger than the label and in the same blue as the
            // count.
            Text(
                text = showAmount,
                color = Color(0xFF0AAAEC),
                fontSize = (maxFontSize*1.4).sp,
            )
        }
    }
}

/**
 * For "cn" it returns the size passed in unchanged. For any other language it ignores the
 * parameter and returns 0.6 × the default font size, e.g. a default of 30 gives 18.0 against a
 * maxFontSize of 24.0.
 */
@Composable
private fun getGoodsNameFontSize(fontSize: Double): Double {
    val language: String = YsDataManager.languageShopPage
    // Runs each time a list row composes, so it logs once per visible row per recomposition.
    YsLog.getInstance().d("ShopCarGoodsDetail", "getGoodsNameFontSize language: $language")
    return if (language == "cn") {
        fontSize;
    } else {
        ShopViewModel.getInstance().defaultFontSize.intValue * 0.6 // 稍微小一点的字体
    }
}
