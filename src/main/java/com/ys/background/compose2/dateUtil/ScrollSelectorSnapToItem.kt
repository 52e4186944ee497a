/*
 * Snaps a selector list once scrolling settles. It rounds the stored first visible index using the
 * current scroll offset, reports the chosen item through onItemSelected, records it in the
 * selected index state, and then animates the list there. The Boolean argument is not read,
 * because the settle flow only ever passes true.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

internal class ScrollSelectorSnapToItem(
    private val contentHeight: Float,
    private val state: LazyListState,
    private val items: List<String>,
    private val onItemSelected: (Int, String) -> Unit,
    private val firstVisibleItemIndexDelegate: MutableIntState,
    private val selectedItemIndexDelegate: MutableIntState
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        // This is half of contentHeight in pixels and serves as the threshold. For example,
        // contentHeight 120 gives 60, so an offset of 59 keeps the stored index and an offset of
        // 60 moves to the next one.
        val firstVisibleItem = contentHeight / 2
        // Snap to the next item once the first visible one is scrolled past half its height
        val index = if (state.firstVisibleItemScrollOffset < firstVisibleItem) firstVisibleItemIndexDelegate.intValue else firstVisibleItemIndexDelegate.intValue + 1
        // The next index can equal items.size past the last item; selection is skipped then, but
        // the scroll below still runs.
        if (index < items.size) {
            val item = items[index]
            onItemSelected(index, item)
            selectedItemIndexDelegate.intValue = index
        }
        // Runs after the selection callback, so listeners see the new index before the animation
        // ends.
        state.animateScrollToItem(index)
    }
}
