/*
 * Shows the selected commodity in a white card: the GoodsDetail block, a tip text, then the
 * commodity's description in a scrolling area of capped height. All spacing, padding and font
 * sizes scale from the single size argument. The selection is read from the global component
 * controller each time this composes.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.controller.manager.YsManager
import com.ys.res.R
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 商品详细信息 + 商品描述
 */
@Composable
fun GoodsDetailWithDescription(size: Int) {
    val controller = YsManager.getInstance().componentController
    // A null controller makes this null too, so the description below falls back to an empty
    // string.
    val curCommoditySelected = controller?.curCommoditySelected

    // Only horizontal margins are applied, so size 20 gives 20.dp on each side.
    Card(
        modifier = Modifier.padding(vertical = 0.dp, horizontal = size.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        )
    ) {
        Column(
            modifier = Modifier.padding(size.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            GoodsDetail(size)
            Spacer(modifier = Modifier.height(size.dp))
            // The font is 0.618 times size, so size 20 gives 12.36sp.
            Text(
                text = ShopViewModel.getInstance().languageString("shop_bg_replenish_goods_tip", R.string.bg_replenish_goods_tip),
                color = Color.Black,
                fontSize = (size * 0.618).sp
            )
            // Height is capped at four times size (80.dp for size 20), so long descriptions scroll
            // instead of growing the card. The top padding comes after verticalScroll, so it
            // scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(maxHeight = (size * 4).dp)
                    .verticalScroll(rememberScrollState())
                    .padding(top = (size * 0.3).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Size 20 gives 10sp text on 16sp lines.
                Text(
                    text = curCommoditySelected?.description ?: "",
                    color = Color(0xFF333333), fontSize = (size*0.5).sp, lineHeight = (size*0.8).sp
                )
            }
        }
    }
}
