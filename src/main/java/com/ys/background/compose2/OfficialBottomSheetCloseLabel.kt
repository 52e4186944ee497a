/*
 * Row content for the bottom sheet's close button: one Text with a fixed Chinese caption.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val OfficialBottomSheetCloseLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "关闭抽屉",
    )
}
