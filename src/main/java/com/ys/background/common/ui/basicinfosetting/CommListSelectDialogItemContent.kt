/*
 * Draws one row of a select dialog list by passing SelectListItem the item text, the current
 * selection, a fade-in progress and onConfirm. Each row keeps its own progress, which starts at 0
 * and rises to 1 once the row counts as visible.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

class CommListSelectDialogItemContent(
    private val items: List<String>,
    private val onConfirm: (String) -> Unit,
    private val listState: LazyListState,
    private val selectedToReturnValue: MutableState<String>
) {
    @Composable
    operator fun invoke(invokeLazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // remember ties the animatable to this item's composition; an item that leaves the lazy
        // list and comes back gets a new one starting at 0.
        val animationProgress = remember { Animatable(0f) }
        // Derived state so the item recomposes only when the flag flips, not on every scroll
        // offset change.
        val isVisible by remember { derivedStateOf { listState.firstVisibleItemIndex <= index } }
        // Keyed on visibility, the effect restarts whenever it changes; the animatable is
        // remembered, so once at 1 it stays there.
        LaunchedEffect(key1 = isVisible) {
            // Visible here means at or after the first visible index, so rows further down count
            // too: with firstVisibleItemIndex 3, row 10 is visible and row 2 is not.
            if (isVisible) {
                // Fades in over 800 ms from 0 to 1; if the item scrolls off mid-way, the effect is
                // cancelled and the progress holds where it stopped.
                animationProgress.animateTo(1f, animationSpec = tween(800))
            }
        }
        // selectedToReturnValue is read during composition, so changing the selection recomposes
        // every row that reads it.
        SelectListItem(item, selectedToReturnValue.value, animationProgress.value, onConfirm = onConfirm)
    }
}
