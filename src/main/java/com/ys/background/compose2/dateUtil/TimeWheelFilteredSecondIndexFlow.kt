/*
 * Drops each upstream index that equals the list's current firstVisibleItemIndex, which is read at
 * emit time. Downstream sees only indexes that differ from where the list already is, and all
 * other values pass through unchanged.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeWheelFilteredSecondIndexFlow(private val originalFlow: Flow<Int>, private val listState: LazyListState) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        originalFlow.collect { item ->
            // 过滤掉与当前 firstVisibleItemIndex 相同的元素

            if (listState.firstVisibleItemIndex != item){
                collector.emit(item)
            }

        }
    }
}
