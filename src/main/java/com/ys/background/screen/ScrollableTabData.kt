/*
 * Scrolls a tab row so that its scroll offset matches the selected tab's left edge. The scroll
 * animates only when the selection differs from the one seen on the previous layout pass.
 */
package com.ys.background.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Last tab index acted on; it stays null until the first layout, so the first call counts as a
     * change.
     */
    private var selectedTab: Int? = null
    fun onLaidOut(
        density: Density,
        tabPositions: List<TabPosition>,
        selectedTab: Int
    ) {
        if (this.selectedTab == null || this.selectedTab != selectedTab) {
            this.selectedTab = selectedTab
            // An index outside tabPositions is still remembered but causes no scroll.
            tabPositions.getOrNull(selectedTab)?.let { tabPosition ->
                val singleTabWidth = density.run { tabPosition.left.roundToPx() }
                coroutineScope.launch {
                    scrollState.animateScrollTo(singleTabWidth)
                }
            }
        }
    }
}
