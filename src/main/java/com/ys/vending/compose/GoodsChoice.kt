/*
 * Builds the goods-choice screen as a single column. It holds a zero-height language text, then a
 * goods list area that takes the remaining height and appears once the database-ready flag is set.
 * Below come a shopping cart bar and a version footer, each behind its own flag. The cart bar's
 * actions go back to the shared view model.
 */
package com.ys.vending.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.controller.common.YsAppCommon
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.vending.common.compose.common.GoodsList
import com.ys.vending.common.compose.common.ShoppingCartBar
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun GoodsChoice(model: ShopViewModel = ShopViewModel.getInstance()) {
    val context = LocalContext.current
    // remember keeps the holder fetched on first composition, so reading its value below drives
    // updates, but a later reassignment of the property itself would not be seen.
    val curIsShoppingCart = remember {
        model.isShoppingCart
    }
    val language = remember {
        model.curLanguage
    }
    val initDbComplete = remember {
        YsAppCommon.initDbComplete
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Invisible text that reads the current language so this screen recomposes when it changes
        Text(
            text = language.value,
            modifier = Modifier.height(0.dp)
        )
        // weight(1f) gives this column all height left after the other rows, which pushes the cart
        // bar and footer to the bottom.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (initDbComplete.value) {
                GoodsList()
            }
        }
        if (curIsShoppingCart.value) {
            // Clearing and checkout are both left to the view model, and checkout gets the current
            // context.
            ShoppingCartBar(clear = {
                    model.clearShoppingCart()
            }, settlement = {
                model.settlement(context, true)
            })

        }
        if (YsDataManager.showVersionName) {
            // Shows the version label, a colon, then the name from AndroidSystemUtil.
            BaseText(
                text = "${stringResource(R.string.version_app)}:${
                    AndroidSystemUtil.getVersionName(context)
                }",
                color = colorResource(id = R.color.background_gray_color),
                align = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14f,
            )
        }
    }
}
