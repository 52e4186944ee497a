package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector to convert a value of [minutes] to the index of that value in list
 */
class MinuteIndexMappedFlowCollector(
    private val collector : FlowCollector<Int>,
    private val minutes : List<Int>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // indexOf returns -1 for a minute not in the list; e.g. with minutes 0, 5, 10, value 7
        // gives -1.
        collector.emit(minutes.indexOf(value))
    }
}
