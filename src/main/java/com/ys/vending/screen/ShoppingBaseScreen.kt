/*
 * Compose screen that shows either the first-time config screen or one of two shopping UIs, all
 * driven by the shared ShopViewModel singleton. While the screen is in composition, it loads the
 * UI type, high-temperature lock mode and service phone into the view model. It also tracks
 * visibility from lifecycle events and listens on the main LiveDataBus channel for login and lock
 * messages. Leaving composition cancels the ad standby timer and removes both observers.
 */
package com.ys.vending.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.ys.andoid.Constants
import com.ys.controller.AppForegroundController
import com.ys.controller.LiveDataBus
import com.ys.logger.YsLog
import com.ys.service.common.Screen
import com.ys.service.config.YsDataManager
import com.ys.vending.common.compose.ComposableInitConfig
import com.ys.vending.common.viewmodel.ShopViewModel

class ShoppingBaseScreen : Screen {
    private val TAG = "ShoppingBaseScreen"

    override val route: String
        get() = "ShoppingBaseScreen"

    @Composable
    override fun Content(
        navController: NavController,
        navBackStackEntry: NavBackStackEntry?,
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val viewModel: ShopViewModel = ShopViewModel.instance
        // Runs on every recomposition, so the first-init flag is re-read each time.
        viewModel.showInitScreen.value = YsDataManager.isFristInitData()
        val msgObserve = Observer<String> { msg ->
            YsLog.instance.i(TAG, "ShoppingBaseScreen  LiveDataBus msg=$msg")
            when (msg) {
                Constants.LIVEDATA_GOTO_LOGIN -> {
                    val entry = navController.currentBackStackEntry
                    val currentRoute = entry?.destination?.route
                    // Skips navigating when the login screen is already current, so it is not
                    // pushed twice.
                    if (currentRoute != "BkgLoginScreen") {
                        navController.navigate("BkgLoginScreen");
                    }
                }

                Constants.LIVEDATA_HIGH_TEMP_LOCK -> {
                    // Re-reads the lock mode so the UI follows a high-temperature lock change;
                    // messages other than these two are ignored.
                    viewModel.lockMode.intValue = YsDataManager.getHighTempLockMode()
                }
            }
        }
        // Keyed on navController: if it changes, onDispose runs first, then the observers are
        // registered again.
        DisposableEffect(navController) {
            viewModel.apply {
                uiType.value = YsDataManager.getUiType();
                lockMode.intValue = YsDataManager.getHighTempLockMode();
                servicePhone.value = YsDataManager.getCustomerServicePhone();
            }
            //页面处于主页
            AppForegroundController.setAppShopScreen(true);
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                viewModel.isVisible.value = event == Lifecycle.Event.ON_RESUME
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver);
            LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN)
                .observerSticky(lifecycleOwner, false, msgObserve)
            onDispose {
                viewModel.cancelAdStandbyTimer()
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
                // Must remove the same msgObserve instance that was registered above.
                LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN).removeObserver(msgObserve)
            }
        }
        if (viewModel.showInitScreen.value) {
            ComposableInitConfig(viewModel, navController)
        } else {
            // Only a uiType equal to the first entry of Constants.UI_LIST selects
            // ForeignTradeShoppingScreen; any other value gives YsShoppingScreen.
            if (viewModel.uiType.value == Constants.UI_LIST[0]) {
                ForeignTradeShoppingScreen(navController, viewModel)
            } else {
                YsShoppingScreen(navController)
            }
        }
    }
}
