/*
 * Holds one lazy-list item lambda as an object property, so every caller shares the same lambda
 * instance instead of building a new one.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsComposeReplenishInventoryKt {
    /**
     * Emits an empty Spacer 50 dp on each side, leaving blank space in the list.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.size(50.dp)
        )
    }
}
