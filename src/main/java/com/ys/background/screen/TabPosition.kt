/*
 * Holds a tab's horizontal bounds; right is derived as left plus width.
 */
package com.ys.background.screen

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}
