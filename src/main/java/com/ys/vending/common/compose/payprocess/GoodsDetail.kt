/*
 * Shows the selected commodity's details by passing it to GoodsDetailBase with the slot number, a
 * width of 24% of the screen, and a shopping-cart flag.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.Composable
import com.ys.controller.manager.YsManager
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 购物详情里面的商品信息
 */
@Composable
fun GoodsDetail(slotNo:Int, shopViewModel: ShopViewModel = ShopViewModel.instance) {
    val screenWidth = ShopViewModel.instance.screenWidth.intValue
    // The last argument is true only in shopping-cart mode outside car settlement; a 1080 screen
    // width gives a width of 259.2f.
    GoodsDetailBase(
        YsManager.instance.componentController?.curCommoditySelected,
        (screenWidth * 0.24).toFloat(),
        slotNo,
        !shopViewModel.isCarSettlement.value && shopViewModel.isShoppingCart.value,
    )
}
