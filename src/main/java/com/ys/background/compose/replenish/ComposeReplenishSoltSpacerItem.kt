/*
 * Defines a top-level lazy-list item lambda that emits an empty square Spacer, leaving blank space
 * in the list.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each side of the square is 50 dp.
 */
internal val ComposeReplenishSoltSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.size(50.dp)
    )
}
