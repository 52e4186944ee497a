/*
 * Shows the vending shop screen, with a status bar, an ad carousel, a tools bar and the goods grid
 * stacked in a column, and a pay or shipment dialog laid over them. All state comes from the
 * shared ShopViewModel: curPage picks the dialog, curTemp feeds the status bar, and curLanguage
 * forces recomposition. Tool bar clicks and route events from the view model both lead to
 * navController navigation.
 */
package com.ys.vending.screen

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.CarouselBase
import com.ys.vending.common.compose.common.MachineStatusBarBase
import com.ys.vending.common.compose.common.ToolsBar
import com.ys.vending.common.compose.common.TransparentSystemBars
import com.ys.vending.common.compose.dialog.PayProcessDialog
import com.ys.vending.common.compose.dialog.ShipmentProcessDialog
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.vending.compose.GoodsChoice

@Composable
fun YsShoppingScreen(navController: NavController) {

    val current: Context = LocalContext.current

    // Taken from a static instance, not a Compose view model factory, so every reader of instance
    // shares these state objects.
    val viewModel = ShopViewModel.instance

    // 购物车显示控制：购物车数量不为 "0" 时显示
    var isCartShown by remember { viewModel.isShoppingCart }
    // Runs on every recomposition and writes through the delegate into viewModel.isShoppingCart,
    // so the cart flag follows the stored count.
    isCartShown = YsDataManager.getShopCarCount() != "0"

    // remember only keeps the view model's existing state object, and reading it through the
    // delegate subscribes this screen to its changes.
    val curPage by remember { viewModel.curPage }
    val curTemp by remember { viewModel.curTemp }
    val curLanguage by remember { viewModel.curLanguage }

    val backgroundColor = Color.Black

    // --- UI Layout ---

    Box(modifier = Modifier.systemBarsPadding()) {

        // 读取语言状态，切换语言时触发重组
        Text(text = curLanguage, modifier = Modifier.height(0.dp))

        Column {
            TransparentSystemBars(backgroundColor)

            MachineStatusBarBase(
                navController = navController,
                temperature = curTemp,
                backgroundColor = backgroundColor
            )

            CarouselBase(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(maxHeight = viewModel.adHeight.dp),
                contentScale = ContentScale.FillHeight
            )

            // Type 2 opens the back-office home screen; type 3 switches the locale only when a
            // value is supplied. Other types are ignored.
            ToolsBar(clickBtn = { type, value ->
                when (type) {
                    2 -> navController.navigate("BkgHomeScreen")
                    3 -> if (value != null) viewModel.setLocale(value)
                }
            })

            GoodsChoice()
        }

        // 支付流程弹窗
        if (curPage == ShopContent.PAGE_PAY_PROCESS) {
            // With no usable payment method, a message is shown and the page falls back to the
            // goods list instead of opening the dialog. Box is inline, so return leaves this whole
            // function for this pass.
            if (viewModel.getAllPayMethod().isEmpty()) {
                YsUITools.showText(
                    current,
                    YsServiceManager.getInstance().getString(R.string.no_can_use_payment_method)
                )
                viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                return
            }
            // While a shipment is going out, a new payment is not started and the page goes back
            // to the goods list.
            if (viewModel.curShipProcess.intValue == ShopContent.SHIPMENT_OUTING) {
                viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                return
            }
            PayProcessDialog(cancel = { viewModel.changePage(ShopContent.PAGE_GOODS_LIST) })
        }

        // 出货流程弹窗
        if (curPage == ShopContent.PAGE_SHIPMENT_PROCESS) {
            ShipmentProcessDialog(dismiss = { viewModel.changePage(ShopContent.PAGE_GOODS_LIST) })
        }
    }

    // 根据 ViewModel 发出的路由事件进行页面跳转
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it starts once when the screen enters composition. It forwards each
        // emitted route until the screen leaves and the coroutine is cancelled.
        viewModel.navigationEvents.collect { route ->
            navController.navigate(route)
        }
    }
}
