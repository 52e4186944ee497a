/*
 * Builds the click callback for the title bar's back button. A debounced tap hides the
 * unbound-device tip, then either navigates to the shopping screen or requests the unlock dialog,
 * depending on the lock state.
 */
package com.ys.background.compose2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.service.config.YsDataManager

/**
 * Click handler with a [time] ms debounce. It leaves the popup and opens the shopping screen, or
 * asks to unlock.
 */
fun BgTitleBar2ShoppingClick(
    time: Int,
    lastClickTime: MutableLongState,
    tempPopupShow: MutableState<Boolean>,
    viewModel: YsBkgHomeViewModel,
    navController: NavController,
): () -> Unit = {
    val currentTimeMillis = System.currentTimeMillis()
    // Only react when at least [time] ms have passed since the last click
    if (currentTimeMillis - time >= lastClickTime.longValue) {
        // Clears the unbound-device tip, which is passed in as showArrowTip, whichever branch
        // follows.
        tempPopupShow.value = false
        // Navigation is allowed only with no lock mode and no consecutive shipping-failure lock.
        if (viewModel.lockMode.intValue <= 0 && !YsDataManager.isConsecutiveShipFailLock()) {
            // This check is the inverse of the condition that shows the lock lift pill in
            // BgTitleBar2, so navigation is blocked exactly while that pill is visible.
            navController.navigate(
                "ShoppingBaseScreen",
                BgTitleBar2NavOptions,
            )
        } else {
            // Otherwise the unlock dialog is requested.
            viewModel.showOpenLockDialog.intValue = 1
        }
    }
    lastClickTime.longValue = currentTimeMillis
}
