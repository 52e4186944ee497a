package com.ys.background.screen

import androidx.compose.runtime.MutableLongState
import androidx.navigation.NavController

class PopBackOnClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the previous one
        if (currentTime - time >= lastClickTime.longValue) {
            navController.popBackStack()
        }
        // This runs even for ignored clicks. With time 500, clicks at 0, 300 and 600 pop only
        // once.
        lastClickTime.longValue = currentTime
    }
}
