/*
 * Row content for the bottom sheet's toggle button: one Text with a fixed Chinese caption.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val OfficialBottomSheetToggleLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "打开/关闭底部抽屉",
    )
}
