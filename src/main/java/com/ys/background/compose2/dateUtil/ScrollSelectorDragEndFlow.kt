/*
 * Turns a stream of drag interactions into booleans, one per event, that tell whether the event
 * closes the drag recorded just before it. lastInteraction is passed in from outside, so what it
 * holds survives across collections. For example, after an earlier Stop, Start A then Stop(A)
 * emits false and then true. Start A, Start B, Stop(A) emits false, false, false.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.interaction.DragInteraction
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollSelectorDragEndFlow(private val upstream: Flow<DragInteraction>, private val lastInteraction: AtomicReference<DragInteraction?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits whether the interaction ends the previously seen drag
        upstream.collect { item ->
            var start: DragInteraction.Start?
            when (item) {
                is DragInteraction.Start -> {
                    start = null
                }
                is DragInteraction.Stop -> {
                    start = item.start
                }
                is DragInteraction.Cancel -> {
                    start = item.start
                }
                else -> start = null
            }
            // True only when a Stop or Cancel refers to the Start stored just before it; a Start
            // compares null against the previous item.
            val equal = start == lastInteraction.get()
            // Every interaction replaces the stored one, so an intervening event breaks the match.
            lastInteraction.set(item)
            collector.emit(equal)
        }
    }
}
