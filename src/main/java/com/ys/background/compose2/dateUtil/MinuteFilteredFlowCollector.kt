package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that drops values equal to the first visible item index of [state]
 */
class MinuteFilteredFlowCollector(
    private val collector : FlowCollector<Int>,
    private val state : LazyListState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Skips an emit when the list already shows that item first, so no redundant scroll
        // starts.
        if(state.firstVisibleItemIndex != value)
            collector.emit(value)
    }

}
