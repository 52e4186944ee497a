/*
 * Supplies the trailing item of the wheel's LazyColumn: an empty Spacer 21 design units wide and
 * contentHeight pixels tall, converted with the given density. With one row height passed in, the
 * last entry can reach the middle of the three visible rows.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Spacer item matching the other edge spacer, letting the last real item reach the selection
 * position.
 */
internal class ScrollSelectorBottomSpacer(
    private val designAdapter: DesignAdapter,
    private val density: Density,
    private val contentHeight: Float
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Same size as the other spacer; both must match for the list to be symmetric.
        Spacer(Modifier.size(dp(21f, designAdapter),with(receiver = density) { contentHeight.toDp()}))
    }
}
