package com.ys.vending.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ys.controller.common.YsAppCommon
import com.ys.vending.common.compose.common.GoodsList
import com.ys.vending.common.compose.common.ShoppingCartBar
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Goods choice of the foreign-trade layout: the goods list in its foreign-trade (RecyclerView)
 * style once the database is ready, and the cart bar in shopping-cart mode.
 */
@Composable
fun ForeignTradeGoodsChoice(model: ShopViewModel = ShopViewModel.getInstance()) {
    val context = LocalContext.current
    // remember keeps the same state holders across recompositions. Reading their value below is
    // what subscribes this composable to changes.
    val curIsShoppingCart = remember { model.isShoppingCart }
    val language = remember { model.curLanguage }
    val initDbComplete = remember { YsAppCommon.initDbComplete }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Reads the language so a language change recomposes the list.
        Text(text = language.value, modifier = Modifier.height(0.dp))
        // Weight gives the list the height that is left, so the cart bar stays at the bottom even
        // while the list is absent.
        Column(modifier = Modifier.weight(1f)) {
            // The list is composed only once the database is ready.
            if (initDbComplete.value) {
                GoodsList(style = 1)
            }
        }
        if (curIsShoppingCart.value) {
            ShoppingCartBar(clear = {
                model.clearShoppingCart()
            }, settlement = {
                model.settlement(context, true)
            })
        }
    }
}
