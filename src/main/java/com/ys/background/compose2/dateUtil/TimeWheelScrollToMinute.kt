/*
 * Same as the hour scroller, but for the minute list. The argument is an item position in the
 * list, passed straight to animateScrollToItem on the minute LazyListState.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

/**
 * Control the scroll of the minute selector according to the given value
 */
internal class TimeWheelScrollToMinute(
    private val minuteSelectorState : LazyListState
) : suspend (Int) -> Unit {

    /**
     * Suspends until the scroll animation ends; if the calling coroutine is cancelled, the
     * animation stops where it is.
     */
    override suspend fun invoke(index : Int) {
        minuteSelectorState.animateScrollToItem(index)
    }
}
