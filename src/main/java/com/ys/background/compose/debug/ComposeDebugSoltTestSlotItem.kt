/*
 * Lets ItemSlotTest be used as a lazy list item: the LazyItemScope receiver arrives as a plain
 * parameter and is not used.
 */
package com.ys.background.compose.debug

import com.ys.background.compose.replenish.ItemSlotTest

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeDebugSoltTestSlotItem(private val viewModel: ReplenishInventoryViewModel) {
    /**
     * Per-row item of the lazy list; index selects which slot row ItemSlotTest draws.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index is passed on unchanged, so the list's item count and ItemSlotTest must agree
        // on its valid range.
        ItemSlotTest(index, viewModel)
    }
}
