/*
 * Supplies a fixed 40dp vertical gap as a composable lambda that a lazy list can pass to item().
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an object property, every caller reuses the same lambda instance.
 */
internal object DeviceBasicInfoSpacerItem {
    // Lazy list item that adds vertical spacing
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(40.dp)
        )
    }
}
