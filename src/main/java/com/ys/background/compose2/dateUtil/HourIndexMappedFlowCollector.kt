package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector to convert a value of [hours] to the index of that value in list
 */
class HourIndexMappedFlowCollector(
    private val collector : FlowCollector<Int>,
    private val hours : List<Int>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // indexOf returns -1 for an hour not in the list, and -1 is passed on as is; for
        // duplicates the first index wins.
        collector.emit(hours.indexOf(value))
    }
}
