/*
 * Sets the status and navigation bar color, transparent by default, and uses dark bar icons
 * whenever the system is not in dark theme.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun TransparentSystemBars(color: Color = Color.Transparent) {
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()

    // SideEffect reapplies this after every successful composition, so a changed color takes
    // effect.
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = color,
            darkIcons = useDarkIcons,
            isNavigationBarContrastEnforced = false
        )
    }
}
