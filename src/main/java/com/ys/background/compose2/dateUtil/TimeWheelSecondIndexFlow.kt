/*
 * Maps each upstream value to its position in data with indexOf. Duplicate values resolve to their
 * first match, and a value that is absent is emitted as -1.
 */
package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeWheelSecondIndexFlow(private val originalFlow: Flow<Int>,
                   private val data: List<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        originalFlow.collect { item ->

           val index =  data.indexOf(item)

            collector.emit(index)

        }
    }
}
