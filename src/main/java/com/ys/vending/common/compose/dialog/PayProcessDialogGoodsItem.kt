/*
 * Renders one item row in the payment dialog's lazy list. The caller builds the object with the
 * shop view model, the currency unit and its side, and a Context, then invokes it for each index
 * from a LazyItemScope. During cart settlement the row takes its item from the view model's cart
 * list; otherwise it takes the component controller's current selection. It formats the price with
 * the view model's separator and the unit. It draws the image, name and price, then either a
 * quantity or an add-to-cart button. The unit states are read on every recomposition, so changing
 * them updates every row.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.controller.manager.YsManager
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Builds one row of the payment dialog's item list, showing image, name, price and either a
 * quantity or an add-to-cart button.
 */
internal class PayProcessDialogGoodsItem(
    private val viewModel: ShopViewModel,
    private val unitIsLast: MutableState<Boolean>,
    private val unit:MutableState<String>,
    private val context:Context) {

    /**
     * In cart settlement an index past the cart list draws nothing. Otherwise it draws a column
     * holding a 120dp row, an optional description row and a divider.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // In cart settlement the list may shrink while the lazy list still asks for an old index;
        // returning early keeps the list lookup below from going out of bounds.
        if(viewModel.isCarSettlement.value && index>=viewModel.cartGoodsList.size){
            // With index 3 and a cart of 3 entries, this call returns before anything is
            // remembered or drawn.
            return
        }
        // remember has no key, so the item captured on first composition stays with this slot even
        // if index or the cart list later changes.
        val commoditySelected = remember {
            // Cart settlement draws one row per cart entry; otherwise the single current selection
            // is shown for every index.
            if(viewModel.isCarSettlement.value) viewModel.cartGoodsList[index] as YsCommoditySelected
            else YsManager.getInstance().componentController?.curCommoditySelected
        }
        // A missing price gives an empty string, so only the unit is shown rather than a null
        // text.
        val priceByUnit = (ConvertUtils.showPrice(commoditySelected?.price, viewModel.separator)?:"")
        // unitIsLast picks the unit's side: with a price of "1.50" and unit "$" this yields
        // "1.50$" or "$1.50".
        val price = if(unitIsLast.value){
            // Both states are read here, so a change of unit or of its side recomposes the row
            // with the new price text.
            priceByUnit + unit.value
        }else{
            unit.value + priceByUnit
        }
        // wrapContentHeight lets the column grow when the description row is present. Without it,
        // the column is just the 120dp row plus the 1dp divider.
        Column(modifier = Modifier.wrapContentHeight()) {
            // Children of this fixed 120dp box overlap: image, text column and the trailing count
            // or button are each placed by their own alignment.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)) {

                val img = commoditySelected?.imgUrl
                // The placeholder and the error painter load the same default drawable, so an
                // image still loading looks the same as one that failed.
                val placeholder = painterResource(com.ys.res.R.mipmap.ic_def_goods_soda1)
                val error = painterResource(com.ys.res.R.mipmap.ic_def_goods_soda1)
                // An empty contentDescription gives the image no spoken label. FillWidth scales
                // the image to the 80dp width and keeps its aspect ratio.
                AsyncImage(img, contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.CenterStart),
                    placeholder = placeholder,
                    error = error,
                    contentScale = ContentScale.FillWidth,
                )
                // The end padding of 200dp keeps the text clear of the count or button aligned at
                // the end; the start padding of 100dp clears the 80dp image.
                Column(modifier = Modifier
                    .padding(end = 200.dp)
                    .height(120.dp)
                    .padding(start = 100.dp, top = 10.dp, bottom = 10.dp)){
                    // A null item or a null name shows an empty name.
                    BaseText(text = commoditySelected?.name?:"", fontSize=30f)
                    // The weighted spacer pushes the price to the bottom of the inner height,
                    // 120dp minus 10dp top and 10dp bottom padding, which leaves 100dp.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(modifier = Modifier) {
                        BaseText(text = price, fontSize=30f,
                            weight = FontWeight.Bold,
                            modifier = Modifier.align(Alignment.Bottom)
                        )
                    }
                }
                // A null count is rendered as "x null", since toString is applied to the nullable
                // value.
                val count = "x ${
                    commoditySelected?.count.toString()
                }"
                // Quantity is shown when settling the cart or when the cart feature is off; only a
                // single-item purchase with the cart on offers adding to the cart.
                if(viewModel.isCarSettlement.value || !viewModel.isShoppingCart.value){
                    // The count sits at the box's centre-end, inside the 200dp that the text
                    // column reserves with its end padding.
                    BaseText(text = count,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        fontSize=32f,
                        align = TextAlign.End,
                    )
                }else{
                    // The label comes from the service manager's localized strings. Because the
                    // 8dp start padding comes before the clip, the circle is drawn inside the
                    // padded area.
                    BaseButton(text = YsServiceManager.getInstance().getString(com.ys.res.R.string.add_shop_car),
                        borderWidth = 3,
                        color = Color(0xFF2C85FF),
                        shape = CircleShape,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(start = 8.dp)
                            .clip(CircleShape),

                        onClick = {
                            viewModel.addGoodsToCart {
                                // The cart list is reloaded only on a zero result code, but any
                                // non-empty message is shown whether or not the add succeeded.
                                if (it.code == 0) {
                                    // changePage(0) below sits outside this callback, so it runs
                                    // whether or not the add succeeds.
                                    viewModel.loadCartGoodsList()
                                }
                                if (it.msg.isNotEmpty()) {
                                    // The toast uses the Context passed in at construction.
                                    YsUITools.showText(context, it.msg)
                                }
                            }
                            viewModel.changePage(0)
                        })
                }
                // The spacer has no alignment, so it sits at the box's top-start and overlaps the
                // other children rather than shifting them.
                Spacer(modifier = Modifier
                    .width(30.dp)
                    )
            }

            // A null item skips both the description label and its text.
            commoditySelected?.let {
                // The description row appears only for a non-null, non-empty description.
                if (it.description?.isNotEmpty() == true) {
                    Row(modifier = Modifier) {
                        // The label is the localized tip string followed by a colon; the
                        // description follows in a separate BaseText in the same row.
                        Text(
                            text = YsServiceManager.getInstance()
                                .getString(com.ys.res.R.string.bg_replenish_goods_tip) + ":",
                            fontSize = 32.sp,
                            textAlign = TextAlign.Start,
                        )
                        // toString is applied to a description that the check above has already
                        // proved non-empty.
                        BaseText(
                            text = it.description.toString(),
                            fontSize = 32f, align = TextAlign.Start
                        )
                    }
                }
            }
            // A 1dp white line separates consecutive rows.
            Spacer(modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color.White)
            )

        }
    }
}
