package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow to convert a value of [hours] to the index of that value in list
 */
class TimeWheelHourIndexFlow(
    private val source: Flow<Int>,
    private val hours : List<Int>
) : Flow<Int> {

    /**
     * Mapping is lazy: nothing runs until collect, and each collector gets its own wrapper over
     * the same [hours].
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(HourIndexMappedFlowCollector(collector, hours))
}
