/*
 * Lets ItemTitle be used as a lazy list header item, passing along only the view model.
 */
package com.ys.background.compose.debug

import com.ys.background.compose.replenish.ItemTitle

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeDebugSoltTestTitleItem(private val viewModel: ReplenishInventoryViewModel) {
    /**
     * Header item of the lazy list; draws the title row from the shared view model.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // The LazyItemScope parameter is accepted only to fit the item signature; it is not used.
        ItemTitle(viewModel)
    }
}
