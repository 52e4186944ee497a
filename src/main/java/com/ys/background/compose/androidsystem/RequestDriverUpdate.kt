/*
 * Sends a driver update request whose result listener controls a loading flag.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.runtime.MutableState
import com.ys.controller.manager.YsManager

suspend fun requestDriverUpdate(showLoading: MutableState<Boolean>) {
    // With a null componentController nothing is sent and showLoading stays unchanged.
    YsManager.instance.componentController?.reqDriverUpdate(
        System.currentTimeMillis().toString(),
        0,
        "/sdcard/ys_updata_drive_test_250624.bin",
        ShowLoadingResultListener(showLoading)
    )
}
