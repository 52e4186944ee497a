/*
 * Wraps a Flow<Int> of day indices so each collection sends every upstream value through a
 * FilterDayIndexCollector that holds the downstream collector and the day selector's
 * LazyListState.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DateWheelFilteredDayIndexFlow(
    private val upstream: Flow<Int>,
    private val daySelectorState: LazyListState
) : Flow<Int> {
    /**
     * Each collect call starts a fresh collection of upstream and filters its values against the
     * list state as they arrive.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            FilterDayIndexCollector(
                collector = collector,
                daySelectorState = daySelectorState
            )
        )
    }
}
