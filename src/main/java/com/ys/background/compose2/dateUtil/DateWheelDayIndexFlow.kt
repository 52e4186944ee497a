/*
 * Wraps a Flow<Int> so each collection forwards every upstream value through a
 * MapDayIndexCollector built from the downstream collector and the day list state.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DateWheelDayIndexFlow(
    private val upstream: Flow<Int>,
    private val dayList: State<List<String>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // The day list is wrapped as State, so each emission is looked up in whatever list is
        // current then.
        upstream.collect(MapDayIndexCollector(collector = collector, dayList = dayList))
    }
}
