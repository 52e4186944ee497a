/*
 * Wraps animateScrollToItem on the second list's LazyListState as a suspend (Int) -> Unit. The
 * argument is an item position in the list, not a time value.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

/**
 * 将 LazyListState 滚动到指定索引的项
 * @param secondSelectorState LazyListState 对象，用于控制列表滚动
 */
internal class TimeWheelScrollToSecond(
    private val secondSelectorState: LazyListState,
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        // This suspends until the scroll animation ends, and cancelling the caller stops the
        // scroll.
        secondSelectorState.animateScrollToItem(index)
    }
}
