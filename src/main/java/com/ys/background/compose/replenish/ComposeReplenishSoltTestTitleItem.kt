/*
 * Wraps ItemTitle as a lazy list item for the slot test list, binding it to the view model given
 * at construction.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltTestTitleItem(
  private val viewModel: ReplenishInventoryViewModel,
) {

  /**
   * Test header row drawn from the shared view model.
   */
  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
  ) {
      // The item scope goes unused; the header depends only on the view model.
      ItemTitle(viewModel)
  }
}
