/*
 * Forwards flow values to the wrapped collector only when they differ from the current value of
 * the tracked index.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

class IndexChangeCollector<T>(
    private val collector: FlowCollector<T>,
    private val firstVisibleItemIndex: MutableIntState
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a Number throws here; with an index of 3, a value of 3 is dropped
        // and 4 passes.
        if ((value as Number).toInt() != firstVisibleItemIndex.intValue){
            collector.emit(value)
        }
    }

}
