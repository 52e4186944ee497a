/*
 * Draws a cart bar: a horizontally scrolling strip of cart items, then a clear button and a
 * settlement button with a red count badge. The item list and count come from the given
 * ShopViewModel, by default the one getInstance returns. Each button wraps its callback in a
 * one-second click throttle whose timestamp lives in remembered state, and settlement fires only
 * while the count is above zero.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseButton
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.compose.goodItem.CarGoodsItem
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun ShoppingCartBar(
    clear: () -> Unit,
    settlement: () -> Unit,
    model: ShopViewModel = ShopViewModel.getInstance()
) {
    // Both are captured on the first composition only, so passing a different model later keeps
    // showing the first model's list and count.
    val goodsNum = remember { model.cartGoodsCount }
    val cartGoodsList = remember { model.cartGoodsList }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Takes all width the buttons leave, pushing both buttons to the right end of the bar.
        LazyRow(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are keyed by position, and each index is looked up in the list when its cell
            // is composed.
            items(cartGoodsList.size) {
                CarGoodsItem(cartGoodsList[it])
            }
        }
        // Ignore clicks that come within a second of the previous one
        val clearLastClickTime = remember { mutableLongStateOf(0L) }
        // The timestamp is updated on every click, even an ignored one: last click at 5000, a
        // click at 5600 gives 4600 < 5000 and is ignored, and a click at 6200 gives 5200 < 5600
        // and is ignored too, so steady tapping stays blocked until a full one-second pause.
        val clearClick: () -> Unit = {
            val now = System.currentTimeMillis()
            if (now - 1000 >= clearLastClickTime.longValue) {
                clear()
            }
            clearLastClickTime.longValue = now
        }
        BaseButton(
            modifier = Modifier
                .padding(end = 20.dp)
                .sizeIn(minWidth = 200.dp)
                .clip(CircleShape), text = YsServiceManager.getInstance()
                .getString(R.string.clear_shopping_cart), height = 80,
            fontColor = Color(0xFF0AAAEC), color = Color(0xFFE4F2FF),
            shape = CircleShape,
            onClick = clearClick
        )
        Box {
            val settlementLastClickTime = remember { mutableLongStateOf(0L) }
            // Besides the same throttle, an empty cart blocks settlement, yet the timestamp still
            // moves, so a click on an empty cart also delays the next one.
            val settlementClick: () -> Unit = {
                val now = System.currentTimeMillis()
                if (now - 1000 >= settlementLastClickTime.longValue && goodsNum.intValue > 0) {
                    settlement()
                }
                settlementLastClickTime.longValue = now
            }

            BaseButton(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .sizeIn(minWidth = 200.dp)
                    .clip(CircleShape), text = YsServiceManager.getInstance()
                    .getString(R.string.settlement), height = 80, color = Color(0xFF00B5FF),
                shape = CircleShape,
                onClick = settlementClick
            )
            // The badge appears only for a positive count. Its TopEnd alignment includes the
            // button's 20dp end padding, so the -14dp offset pulls it back over the button's
            // corner.
            if (goodsNum.intValue > 0) {
                Badge(
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.TopEnd)
                        .offset(x = (-14).dp, y = 0.dp),
                    containerColor = Color.Red,
                    contentColor = Color.White
                ) {
                    Text(
                        "${goodsNum.intValue}",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
