/*
 * Renders one shopping-cart entry as a constraint layout holding an optional quantity badge, the
 * product image, a remove icon and the price with its currency unit. The price text comes from
 * ConvertUtils.showPrice using the view model's separator. The unit from YsDataManager is then
 * attached on the side that its position setting selects. Tapping the remove icon asks the view
 * model to drop the item: success reloads the cart, and a failure that carries a message shows it
 * through YsUITools. The view model defaults to ShopViewModel.getInstance().
 */
package com.ys.vending.common.compose.goodItem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun CarGoodsItem(

    goods: YsCommoditySelected,

    viewModel: ShopViewModel = ShopViewModel.getInstance()
) {

    val priceUnit = YsDataManager.getPriceUnit()
    // A position of 0 means the unit follows the number, and any other value puts it in front.
    val isLast = YsDataManager.getPriceUnitPosition() == 0
    val context = LocalContext.current
    var price = ConvertUtils.showPrice(goods.price, viewModel.separator)

    ConstraintLayout(Modifier.fillMaxHeight()) {

        val (countRef, goodsImgRef, delRef, priceRef) = createRefs()

        // Vertical guideline at 70% of the width, so the remove icon is constrained to the strip
        // between it and the right edge.
        val startGuideline = createGuidelineFromStart(0.7f)

        // Place the currency unit before or after the price
        var price = price
        // The shadowing copy lets the unit be attached inside the layout content. For example,
        // "1.50" with unit "$" gives "1.50$" when isLast is true and "$1.50" otherwise.
        if (isLast) {
            price += priceUnit
        } else {
            price = priceUnit + price
        }

        // The badge appears only for two or more units and is centred between the left edge and
        // the image's start.
        if (goods.count > 1) {
            Text(
                modifier = Modifier
                    .height(60.dp)
                    .constrainAs(countRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(goodsImgRef.start)
                    },
                text = "${goods.count}",
                color = Color(0xffff7000),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }


        AsyncImage(
            model = getGoodsImageLocalPath(goods.imgUrl, goods.sku),
            contentDescription = "",
            modifier = Modifier
                .height(60.dp)
                .constrainAs(goodsImgRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            contentScale = ContentScale.FillHeight
        )



        AsyncImage(
            model = com.ys.res.R.mipmap.ic_jian,
            contentDescription = "",
            modifier =
            Modifier
                .sizeIn(minWidth = 20.dp)
                .constrainAs(delRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    start.linkTo(startGuideline)
                }
                .clickable(onClick = {

                    viewModel.removeGoodsFromCar(goods) {
                        // A code of 0 counts as success, so the cart list is reloaded to reflect
                        // the removal; other codes trigger no reload.
                        if (it.code == 0) {
                            viewModel.loadCartGoodsList()
                        } else {
                            // Empty messages are skipped so that no blank text is shown.
                            if (it.msg.isNotEmpty()) {
                                YsUITools.showText(
                                    context,
                                    it.msg
                                )
                            }
                        }
                    }

                }),
            contentScale = ContentScale.FillHeight
        )

        Text(
            modifier = Modifier
                .constrainAs(priceRef) {
                    // The price is pinned to the bottom and centred horizontally across the full
                    // width.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            text = price,
            color = Color(0xffff7000),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }


}
