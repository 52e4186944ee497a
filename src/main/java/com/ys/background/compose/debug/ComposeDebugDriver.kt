package com.ys.background.compose.debug

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object ComposeDebugDriver {
    /**
     * Label composable, single line at 12sp, so long text is clipped rather than wrapping.
     */
    val lambda_1: @Composable () -> Unit = {
        Text(
            "数字",
            fontSize = 12.sp,
            maxLines = 1
        )
    }


    /**
     * Same styling as lambda_1; only the label text differs.
     */
    val lambda_2: @Composable () -> Unit = {
        Text(
            "0x开头的十六进制数据",
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}
