/*
 * Defines a suspend (Int) -> Unit over the day wheel's LazyListState, so it can be passed wherever
 * such a function is expected, such as a flow's collect.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

// Scrolls the day selector to the given index.
internal class DateWheelScrollToDay(
    private val daySelectorState: LazyListState
) : suspend (Int) -> Unit {
    /**
     * Suspends until the scroll animation finishes, so the caller's next step waits for the wheel
     * to settle on the given index.
     */
    override suspend fun invoke(index: Int) {
        daySelectorState.animateScrollToItem(index = index)
    }
}
