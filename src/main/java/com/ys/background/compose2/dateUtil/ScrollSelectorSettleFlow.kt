/*
 * Forwards only the true values from the upstream Boolean flow and drops every false, so the
 * snapping collector runs only when the drag-and-scroll check passes.
 */
package com.ys.background.compose2.dateUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only true values, so downstream reacts just to drag ends that match the tracked start.
 */
class ScrollSelectorSettleFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
            if (value) {
                collector.emit(value)
            }
        }
    }
}
