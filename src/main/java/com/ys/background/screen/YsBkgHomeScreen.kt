/*
 * Shows the background home screen and keeps its lock state in step with a message bus. When the
 * screen enters composition, it copies the high-temperature lock mode into the shared SdViewModel
 * instance and clears the shop-screen foreground flag. It also subscribes to the main LiveDataBus
 * channel so that a lock message refreshes that mode, and it removes the subscription on dispose.
 * The layout puts a title bar and a search bar above the function menu and sub-menu panes, and
 * shows a lock dialog while showOpenLockDialog is positive.
 */
package com.ys.background.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.ys.andoid.Constants
import com.ys.background.SdViewModel
import com.ys.background.compose.BgSearchBar
import com.ys.background.compose.BgTitleBar
import com.ys.background.compose.FunctionMenuList
import com.ys.background.compose.SubMenuList
import com.ys.background.dialog.LockMachineDialog
import com.ys.background.viewmodel.CustomViewModel
import com.ys.controller.AppForegroundController
import com.ys.controller.LiveDataBus
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.common.Screen
import com.ys.service.config.YsDataManager

class YsBkgHomeScreen : Screen {

    override val route: String
        get() = "BkgHomeScreen"

    @Composable
    override fun Content(
        navController: NavController,
        backStack: NavBackStackEntry?
    ) {
        val context = LocalContext.current
        val viewModel = SdViewModel.instance
        val lifecycleOwner = LocalLifecycleOwner.current
        // The Unit key runs this setup once each time the screen enters composition, and onDispose
        // undoes the registration when the screen leaves.
        DisposableEffect(Unit) {
            viewModel.lockMode.intValue = YsDataManager.highTempLockMode
            AppForegroundController.appShopScreen = false
            // The lambda is held in a val so the same instance can be passed to removeObserver in
            // onDispose.
            val observer: (msg: String) -> Unit = {
                if (it == Constants.LIVEDATA_HIGH_TEMP_LOCK) {
                    viewModel.lockMode.intValue = YsDataManager.highTempLockMode
                }
            }
            val liveData = LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN)
            liveData.observerSticky(lifecycleOwner, false, observer)
            onDispose {
                liveData.removeObserver(observer)
            }
        }
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.white))
        ) {
            BgTitleBar(navController, viewModel)
            BgSearchBar()
            Row {
                FunctionMenuList(
                    viewModel = viewModel
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The cast requires SdViewModel.instance to be a CustomViewModel, or Kotlin
                    // throws ClassCastException during composition.
                    val customViewModel = viewModel as CustomViewModel
                    SubMenuList(customViewModel)
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(id = R.color.menu_background_line)
                    )
                    ShowFunction(customViewModel, navController)
                }
                Spacer(Modifier.width(20.dp))
            }

            // A value of 0 hides the dialog and any positive value shows it. A value of 1 also
            // pops the back stack on either button, so a value of 2 shows the dialog but leaves
            // this screen in place.
            if (viewModel.showOpenLockDialog.intValue > 0) {
                LockMachineDialog({
                    viewModel.unlockMachine(context)
                    if (viewModel.showOpenLockDialog.intValue == 1) {
                        navController.popBackStack()
                    }
                    // The reset comes after the check against 1 so the pop decision still sees the
                    // value that opened the dialog.
                    viewModel.showOpenLockDialog.intValue = 0
                    YsLog.instance.i(TAG, "unlockMachine")
                }, {
                    if (viewModel.showOpenLockDialog.intValue == 1) {
                        navController.popBackStack()
                    }
                    // This cancel path repeats the pop-then-reset order but does not call
                    // unlockMachine.
                    viewModel.showOpenLockDialog.intValue = 0
                    YsLog.instance.i(TAG, "not unlockMachine")
                })
            }
        }
    }

    companion object {
        private const val TAG = "YsBkgHomeScreen"
    }
}
