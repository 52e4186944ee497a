/*
 * Implements suspend (Int) -> Unit for the year wheel; each index goes to animateScrollToItem
 * unchanged.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

/**
 * Each index handed in scrolls the year list with animation, so the list moves smoothly to that
 * item.
 */
internal class DateWheelScrollToYear(private val yearSelectorState: LazyListState) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        yearSelectorState.animateScrollToItem(index)
    }
}
