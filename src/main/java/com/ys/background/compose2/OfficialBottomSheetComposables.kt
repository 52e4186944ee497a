/*
 * Collects the bottom-sheet close and toggle label composables in one object; it only re-exposes
 * the top-level values.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object OfficialBottomSheetComposables {
    val closeLabel: @Composable RowScope.() -> Unit = OfficialBottomSheetCloseLabel
    val toggleLabel: @Composable RowScope.() -> Unit = OfficialBottomSheetToggleLabel
}
