/*
 * Narrows a Flow<Interaction> to a Flow<DragInteraction> by checking each value's type and
 * forwarding matches unchanged and in order.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every interaction that is not a drag, such as press or focus events.
 */
class ScrollSelectorDragInteractionFlow(private val upstream: Flow<Interaction>) : Flow<DragInteraction> {
    override suspend fun collect(collector: FlowCollector<DragInteraction>) {
        upstream.collect { value ->
            val element: DragInteraction? = if (value is DragInteraction) value else null
            if (element != null) {
                collector.emit(element)
            }
        }
    }
}
