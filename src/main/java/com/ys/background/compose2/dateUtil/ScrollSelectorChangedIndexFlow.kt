/*
 * Wraps a Flow<Int> so every collection passes each value to an IndexChangeCollector, together
 * with the downstream collector and the MutableIntState that ScrollSelector keeps its first
 * visible index in.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of indices that skips any index equal to firstVisibleItemIndex at the moment it is emitted.
 */
class ScrollSelectorChangedIndexFlow(
    private val upstream: Flow<Int>,
    private val firstVisibleItemIndex: MutableIntState
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // The state is read per value, not once at collect time.
        upstream.collect(IndexChangeCollector(collector, firstVisibleItemIndex))
    }

}
