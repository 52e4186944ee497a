package com.ys.background.screen

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Slot keys for the two subcompositions. The indicator is subcomposed inside the placement block
 * because it needs the tab positions computed there.
 */
private enum class YsTabSlots { Tabs, Indicator }

/**
 * Scrollable row of tabs: each tab keeps its own measured width, the row scrolls horizontally when
 * the tabs are wider than the screen, and the selected tab is scrolled into view (ScrollableTabData).
 * [indicator] gets the laid-out positions of all tabs and is drawn over the whole row.
 */
@Composable
fun YsTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    edgePadding: Dp = 0.dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = {},
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the scroll state and scope, so every layout pass talks to the same data object and
    // scroll target.
    val scrollableTabData = remember(scrollState, coroutineScope) {
        ScrollableTabData(scrollState, coroutineScope)
    }
    SubcomposeLayout(
        modifier
            .fillMaxWidth()
            .wrapContentSize(align = Alignment.CenterStart)
            .horizontalScroll(scrollState)
            .selectableGroup()
            .clipToBounds()
    ) { constraints ->
        val padding = edgePadding.roundToPx()
        val tabMeasurables = subcompose(YsTabSlots.Tabs, tabs)
        // Every tab gets the height of the tallest one
        val layoutHeight = tabMeasurables.fold(0) { acc, measurable ->
            maxOf(acc, measurable.maxIntrinsicHeight(Constraints.Infinity))
        }
        // minWidth 0 lets each tab keep its own width inside the filled row. Min and max height
        // are pinned to the tallest tab.
        val tabConstraints = constraints.copy(minWidth = 0, minHeight = layoutHeight, maxHeight = layoutHeight)
        val tabPlaceables = tabMeasurables.map { it.measure(tabConstraints) }
        // Example: tabs 80, 100 and 120 px with 16 px edge padding give 80 + 100 + 120 + 32 = 332
        // px.
        val layoutWidth = tabPlaceables.sumOf { it.width } + padding * 2

        layout(layoutWidth, layoutHeight) {
            val tabPositions = mutableListOf<TabPosition>()
            var left = padding
            tabPlaceables.forEach { placeable ->
                placeable.placeRelative(left, 0)
                // left already includes the edge padding, so the indicator offsets line up with
                // the placed tabs.
                tabPositions.add(TabPosition(left = left.toDp(), width = placeable.width.toDp()))
                left += placeable.width
            }
            subcompose(YsTabSlots.Indicator) { indicator(tabPositions) }.forEach {
                // Fixed to the full row size so the indicator can draw anywhere across the row,
                // not only under one tab.
                it.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
            }
            // Called after placement with the final positions of this pass. This is what keeps the
            // selected tab in view.
            scrollableTabData.onLaidOut(this@SubcomposeLayout, tabPositions, selectedTabIndex)
        }
    }
}

/**
 * Places the indicator at the bottom of the row under [currentTabPosition], sliding and resizing
 * with an animation when the selection moves. A negative [selectedTabIndex] (no selection) leaves
 * the modifier unchanged.
 */
fun Modifier.ysTabIndicatorOffset(currentTabPosition: TabPosition, selectedTabIndex: Int): Modifier =
    if (selectedTabIndex < 0) this else composed {
        // Width and offset use the same 250 ms spec, so the bar slides and resizes in step.
        val indicatorWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
            label = "ysTabIndicatorWidth"
        )
        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
            label = "ysTabIndicatorOffset"
        )
        // The bar is anchored at the bottom-start of the full row, so the x offset is measured
        // from the row's left edge, the same origin as TabPosition.left.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(indicatorWidth)
    }
