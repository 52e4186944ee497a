/*
 * Implements suspend (Int) -> Unit for the month wheel, handing each index to animateScrollToItem
 * with no checks of its own.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

/**
 * Each index handed in scrolls the month list with animation, so the list moves smoothly to that
 * item.
 */
internal class DateWheelScrollToMonth(private val monthSelectorState: LazyListState) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        monthSelectorState.animateScrollToItem(index)
    }
}
