/*
 * Renders one product card from either a CommoditySlots or a SlotInfo, taking the image, name,
 * slot name, price and sku from whichever is given. Slots is read first, so info is used only when
 * slots is null. Tapping the card hands both arguments to itemClick. A price line is built from
 * the unit settings in YsDataManager, and a cart icon appears when the shared ShopViewModel's
 * isShoppingCart value is true; tapping that icon calls addCarClick.
 */
package com.ys.vending.common.compose.goodItem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.ys.compose.base.BaseText
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.res.R

@Composable
fun GoodsItem(slots: CommoditySlots? = null,
              info: SlotInfo? = null,
              itemClick: (info: SlotInfo?, slot: CommoditySlots?) -> Unit,
              addCarClick: (info: SlotInfo?, slot: CommoditySlots?) -> Unit
) {
    // remember keeps the object fetched on the first composition; its value is read again on each
    // recomposition below.
    val showCart = remember { ShopViewModel.getInstance().isShoppingCart }
    val unit = YsDataManager.getPriceUnit()
    var name = ""
    var slotName = ""
    var price = ""
    var sku = ""
    var imgUrl: String? = null

    // When both arguments are null, the texts stay empty and imgUrl stays null, so the card shows
    // the default image and blank labels.
    if (slots != null) {
        imgUrl = slots.imgUrl
        price  = slots.price?:""
        name   = slots.goodsName?:""
        slotName = slots.slotNames?:""
        sku    = slots.sku?:""
    } else if (info != null) {
        imgUrl = info.imgUrl
        price  = info.price?:""
        name   = info.goodsName?:""
        slotName = info.slotName?:""
        sku    = info.sku?:""
    }

    // Both arguments are passed through unchanged, nulls included, so the callback must check
    // which one is set.
    Card(
        onClick = {
            itemClick.invoke(info, slots)
        }
    ) {
        // getGoodsImageLocalPath resolves the model from imgUrl and sku; the default drawable
        // shows while loading and when loading fails.
        AsyncImage(
            model = getGoodsImageLocalPath(imgUrl = imgUrl, sku = sku),
            contentDescription = "",
            modifier = Modifier.sizeIn(minHeight = 200.dp),
            placeholder = painterResource(id = R.mipmap.ic_def_goods_soda1),
            error = painterResource(id = R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.FillWidth)

        Row(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp), verticalAlignment = Alignment.CenterVertically) {
            // With weights 2 and 1, the name gets two thirds of the row width and the slot name
            // one third, less its 20dp start padding.
            BaseText(modifier = Modifier.weight(2f),
                text = name,
                color = Color.White,
                fontSize = 20f,
                align = TextAlign.Start)
            BaseText(modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp),
                text = slotName,
                color = Color.White,
                fontSize = 20f,
                align = TextAlign.End,)
        }

        // The 50dp minimum height matches the 50dp cart icon anchored at the bottom end.
        Box(Modifier
            .fillMaxWidth()
            .sizeIn(minHeight = 50.dp),
            contentAlignment = Alignment.TopStart) {

            // Price unit goes before the amount when its position is 0, after it otherwise
            val goodsPrice = if (YsDataManager.getPriceUnitPosition() == 0) {
                "$unit$price"
            } else {
                "$price$unit"
            }

            // If price is empty, this shows the unit alone.
            BaseText(
                modifier = Modifier.align(Alignment.Center),
                text = goodsPrice,
                color = Color.White,
                fontSize = 28f,
                weight = FontWeight.Bold,
            )

            if (showCart.value) {
                AsyncImage(
                    model = R.mipmap.ic_car_item,
                    contentDescription = "",
                    modifier = Modifier
                        .size(50.dp)
                        .align(Alignment.BottomEnd)
                        .clickable {
                            // The icon's own clickable handles this tap, so it calls addCarClick
                            // instead of the card's itemClick.
                            addCarClick.invoke(info, slots)
                        })
            }
        }
    }
}
