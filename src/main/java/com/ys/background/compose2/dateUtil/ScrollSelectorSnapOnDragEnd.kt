/*
 * Builds the snap-on-release pipeline for one scroll selector list. The list's interaction stream
 * is wrapped into the drag flow and then the drag-end flow, combined with the list's scrolling
 * flag through ScrollSelectorCanSettle, and filtered to true values. Each value that survives
 * triggers ScrollSelectorSnapToItem. A new AtomicReference is created on each invocation and
 * shared only with the drag-end stage, so every run of the effect starts with no remembered drag.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Effect body that watches drag interactions and scroll state of the list, then hands each
 * surviving combined value to the selection collector.
 */
internal class ScrollSelectorSnapOnDragEnd(
    private val state: LazyListState,
    private val contentHeight: Float,
    private val items: List<String>,
    private val onItemSelected: (Int, String) -> Unit,
    private val firstVisibleItemIndex: MutableIntState,
    private val selectedItemIndex: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Shared state carried across emissions of the mapping step
        val previousInteraction = AtomicReference<DragInteraction?>(null)

        // Drags come from the interactionSource of the same LazyListState that the snap later
        // scrolls, so the drag events and the snaps always refer to one list.
        val dragInteractions = ScrollSelectorDragInteractionFlow(
            state.interactionSource.interactions
        )
        val mapped = ScrollSelectorDragEndFlow(
            dragInteractions,
            previousInteraction
        )
        // Re-emits whenever either the mapped drag stream or isScrollInProgress changes, using the
        // latest value of each.
        val combined = mapped.combine(
            snapshotFlow { state.isScrollInProgress },
            ScrollSelectorCanSettle()
        )
        // collectLatest cancels the running collector when a newer value arrives, so only the most
        // recent settle is acted on.
        ScrollSelectorSettleFlow(combined)
            .collectLatest(
                ScrollSelectorSnapToItem(
                    contentHeight,
                    state,
                    items,
                    onItemSelected,
                    firstVisibleItemIndex,
                    selectedItemIndex
                )
            )
    }
}
