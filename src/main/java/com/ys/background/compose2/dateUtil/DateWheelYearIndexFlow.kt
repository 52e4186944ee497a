/*
 * Turns a Flow of years into a Flow of positions in yearList, looked up at each emission; with a
 * list of "2020" to "2030", 2023 becomes 3.
 */
package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each year to its position in the year list.
class DateWheelYearIndexFlow(
    private val source: Flow<Int>,
    private val yearList: List<String>
) : Flow<Int> {
    /**
     * The year is matched as its decimal string, so 2024 looks for "2024"; a year not in the list
     * gives -1 and is still emitted.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            collector.emit(
                yearList.indexOf(it.toString())
            )
        }
    }
}
