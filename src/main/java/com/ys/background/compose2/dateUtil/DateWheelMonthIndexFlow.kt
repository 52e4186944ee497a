/*
 * Turns a Flow of month numbers into a Flow of positions in monthList, looked up per value; with a
 * list of "1" to "12", month 3 becomes index 2.
 */
package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each month to its position in the month list.
class DateWheelMonthIndexFlow(
    private val source: Flow<Int>,
    private val monthList: List<String>
) : Flow<Int> {
    /**
     * The month is matched as its plain string, so 3 looks for "3" and will not find "03"; a miss
     * gives -1 and is still emitted.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            collector.emit(
                monthList.indexOf(it.toString())
            )
        }
    }
}
