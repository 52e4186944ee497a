/*
 * Filters a Flow<Int> of month indices against the month wheel's LazyListState, reading
 * firstVisibleItemIndex afresh per value; for example, with item 4 at the top, an emitted 4 is
 * dropped and 5 passes.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only indices that differ from the month list's first visible item.
class DateWheelFilteredMonthIndexFlow(
    private val source: Flow<Int>,
    private val monthSelectorState: LazyListState
) : Flow<Int> {
    /**
     * An index equal to the first visible item is dropped, which skips a scroll when the list
     * already shows that month at the top.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            if (monthSelectorState.firstVisibleItemIndex != it)
                collector.emit(it)
        }
    }
}
