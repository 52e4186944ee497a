/*
 * Draws one row of the shopping-cart list: the goods image with an optional market badge, the
 * name, the price, a discounted price when one applies, and the count, followed by an optional
 * limit tip and a divider. The class holds the view model and shared Compose states: where the
 * unit goes, the unit text and the discount list. Callers run its invoke on LazyItemScope once per
 * list index. The discount entry for a row is taken from discountList at the same index as the
 * cart entry. All text sizes scale from fontSize, and the image height comes from screenWidth.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.ys.compose.base.BaseText
import com.ys.controller.server.marketingCampaigns.MarketDetail
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.vending.common.compose.goodItem.getGoodsImageLocalPath
import com.ys.vending.common.view.AnimatedStrikethroughText
import com.ys.vending.common.viewmodel.ShopViewModel

import java.math.BigDecimal


/**
 * unitIsLast and unit decide whether the currency unit is appended or prefixed to every price
 * shown. fontSize is the base text size that the other sizes are scaled from. screenWidth is read
 * as dp when sizing the image.
 */
class ShopCarGoodsDetailItem(
    private val viewModel: ShopViewModel,
    private val unitIsLast: MutableState<Boolean>,
    private val unit: MutableState<String>,
    private val discountList: State<List<MarketDetail>>,
    private val fontSize: Double,
    private val screenWidth: Int
) {



    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // During cart settlement the list can be shorter than the index the lazy list asks for, so
        // the row draws nothing instead of throwing on the lookup below.
        if (viewModel.isCarSettlement.value && (index >= viewModel.cartGoodsList.size)) return

        // The remember has no keys, so the item read the first time this slot composes is kept for
        // as long as the slot lives. The cast throws if a cart entry is not a YsCommoditySelected.
        val goodsItem = remember { viewModel.cartGoodsList[index] as YsCommoditySelected }
        val showPrice = ConvertUtils.showPrice(goodsItem.price, viewModel.separator)
        // For example, a formatted price of 3.50 with unit € gives "3.50€" when unitIsLast is true
        // and "€3.50" when it is false.
        val reallyPrice: String = if (unitIsLast.value)
            showPrice + unit.value
        else
            unit.value + showPrice
        // The discount is matched by position. getOrNull yields null when the discount list is
        // shorter than the cart, which hides every discount display for this row.
        val marketDetail = remember(index, discountList.value) { discountList.value.getOrNull(index) }
        // Formats payAmount with the configured number of price decimals and the view model's
        // separator, then places the unit the same way as reallyPrice. The result is null when the
        // row has no discount entry.
        val discountPriceString = remember(marketDetail, viewModel.separator, unitIsLast.value, unit.value){
            marketDetail?.let {
                val discountPrice = ConvertUtils.keepDecimals(
                    marketDetail.payAmount.toString(),
                    YsDataManager.getPriceDecimalPoint(),
                    viewModel.separator
                )
                val temp = if(unitIsLast.value)
                    discountPrice + unit.value
                else
                    unit.value + discountPrice
                temp
            }
        }
        // A discount counts only when payAmount is non-zero and differs from the original price.
        // compareTo ignores scale, so 3.5 and 3.50 count as equal and no discount is shown. A
        // price string that cannot be parsed is logged and yields false, and a missing discount
        // entry also yields false.
        val havePayAmount_discountValid = remember(marketDetail, goodsItem.price) {
            marketDetail?.let {
                try {
                    val originalPrice = java.math.BigDecimal(goodsItem.price)
                    val discountPrice = java.math.BigDecimal(marketDetail.payAmount.toString())
                    println("isPayAmountValid: 原价 $originalPrice, 折扣价 $discountPrice")
                    discountPrice.compareTo(java.math.BigDecimal.ZERO) != 0 && discountPrice.compareTo(originalPrice) != 0
                } catch (e: NumberFormatException) {
                    YsLog.getInstance().e(
                        "ShopCarGoodsDetail",
                        "折扣价格格式错误: slotNo=${goodsItem.slotNo}, originalPrice=${goodsItem.price}, discountPrice=${marketDetail.payAmount}, e=${e}"
                    )
                    false
                }
            } ?: false
        }

        val tvFontSize = fontSize
        val fontColor = Color(0xFF0AAAEC)
        val goodNamePadding = if (maxOf(goodsItem.name?.length?:0, reallyPrice.length) <= 15) 0.dp else 30.dp
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Image, name, price and count each take weight 1, so they split the row width
                // evenly. The image box height is 10% of screenWidth.
                Box(
                    modifier = Modifier
                        .height((screenWidth * 0.1).dp)
                        .weight(1f)
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    AsyncImage(
                        model = getGoodsImageLocalPath(goodsItem.imgUrl, goodsItem.sku),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        placeholder = painterResource(id = R.mipmap.ic_def_goods_soda1),
                        error = painterResource(id = R.mipmap.ic_def_goods_soda1),
                        contentScale = ContentScale.Fit
                    )
                    // The badge is overlaid at the bottom end of the image only while the item has
                    // a market campaign and the shared view model reports market time is active.
                    if (goodsItem.isHaveMarket && ShopViewModel.getInstance().isEnterMarketTime.value)
                        Image(
                            painter = painterResource(id = R.mipmap.shop_market),
                            contentDescription = "",
                            modifier = Modifier
                                .size(50.dp)
                                .padding(end = 20.dp)
                        )
                }
                // The name is capped at two lines and ellipsized, and its size comes from
                // getGoodsNameFontSize applied to the base size.
                Text(
                    text = goodsItem.name ?: "",
                    modifier = Modifier
                        .weight(1f),
                    color = colorResource(id = R.color.background_bg_text),
                    fontSize = getGoodsNameFontSize(tvFontSize).sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // The original price is always drawn. The strikethrough is shown only when the
                    // discount check above passed.
                    AnimatedStrikethroughText(
                        text = reallyPrice,
                        isVisible = havePayAmount_discountValid,
                        strikethroughStyle = SpanStyle(color = fontColor.copy(alpha = 0.4f)),
                        textStyle = TextStyle(color = fontColor),
                        fontSize = (tvFontSize * 0.9).toFloat().sp
                    )
                    // Both conditions are needed: the check can pass only with a discount entry,
                    // and the string is non-null only with one too.
                    if (havePayAmount_discountValid && discountPriceString != null)
                        BaseText(
                            text = discountPriceString,
                            color = Color(0xFFE53935),
                            fontSize = (tvFontSize * 0.9).toFloat(),
                            align = TextAlign.Center,
                        )
                }
                BaseText(
                    text = goodsItem.count.toString(),
                    fontSize = tvFontSize.toFloat(),
                    align = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
            }
            // The limit tip appears only when a matched discount exists and its discountAmount
            // compares equal to zero, so 0.00 qualifies. A null discountAmount makes the
            // comparison null, which is not 0, so no tip is shown.
            if (goodsItem.isHaveMarket && ShopViewModel.getInstance().isEnterMarketTime.value && marketDetail != null && marketDetail.discountAmount?.compareTo(
                    java.math.BigDecimal("0"))==0) {
                val isLimit = marketDetail.isLimit()
                // isLimit values 0 and 1 select two localized strings through languageString,
                // passing the key and resource id. Any other value gives empty text, but the
                // padded, rounded background is still drawn.
                val limitText = when {
                    isLimit == 0 -> viewModel.languageString("shop_car_not_participate_tip1", R.string.shop_car_not_participate_tip1)
                    isLimit == 1 -> viewModel.languageString("shop_car_not_participate", R.string.shop_car_not_participate)
                    else -> ""
                }
                BaseText(
                    text = limitText,
                    fontSize = (tvFontSize * 0.6).toFloat(),
                    align = TextAlign.Start,
                    modifier = Modifier
                        .padding(start = 50.dp, top = 4.dp, bottom = 4.dp)
                        .background(colorResource(id = R.color.color_FEF7C4), RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp) // 设置内边距
                )
            }
            // A 1dp grey line closes every row, whether or not the tip was shown.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
        }
    }

}
