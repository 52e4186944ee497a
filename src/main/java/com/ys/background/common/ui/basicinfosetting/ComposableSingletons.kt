/*
 * Holds a composable close-icon lambda as a val inside nested objects, so every reader gets the
 * same lambda instance instead of a new one on each composition.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 缓存 CommListSelectDialog 中用到的 Lambda 实例
 */
object ComposableSingletons {
    /**
     * Its one member renders the outlined Close icon at 60dp, tinted black, with "Cancel" as its
     * content description.
     */
    object CommListSelectDialogLambdas {
        /**
         * closeIcon：关闭图标
         */
        internal val closeIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = "Cancel",
                modifier = Modifier.size(60.dp),
                tint = Color.Black
            )
        }
    }
}
