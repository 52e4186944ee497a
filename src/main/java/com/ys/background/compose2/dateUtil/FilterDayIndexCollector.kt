package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

// Passes on only indices that are not already the first visible item.
class FilterDayIndexCollector(
    private val collector: FlowCollector<Int>,
    private val daySelectorState: LazyListState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The first visible index is read at the moment each value arrives, so an index the wheel
        // already shows is dropped.
        if (daySelectorState.firstVisibleItemIndex != value) collector.emit(value)
    }
}
