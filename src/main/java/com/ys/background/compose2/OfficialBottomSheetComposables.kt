package com.ys.background.compose2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds the two sheet button labels as fixed instances, so they are not rebuilt on each use.
 */
internal object OfficialBottomSheetComposables {
    val lambda1: @Composable RowScope.() -> Unit = OfficialBottomSheetCloseLabel
    val lambda2: @Composable RowScope.() -> Unit = OfficialBottomSheetToggleLabel
}
