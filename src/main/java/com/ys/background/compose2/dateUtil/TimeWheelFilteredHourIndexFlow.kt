package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that drops values equal to the first visible item index of [state]
 */
class TimeWheelFilteredHourIndexFlow(
    private val source: Flow<Int>,
    private val state : LazyListState
) : Flow<Int> {

    /**
     * Each collect wraps the downstream collector, so the filter reads the list state at emit
     * time, not when the flow is built.
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(HourFilteredFlowCollector(collector, state))
}
