/*
 * Adapts the replenish view model into a per-index lazy list item: the list calls invoke with its
 * item scope and index, and the call goes straight to ItemSlotTest.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltTestSlotItem(
  private val viewModel: ReplenishInventoryViewModel,
) {

  /**
   * Renders ItemSlotTest for one lazy list index.
   */
  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
    index: Int,
  ) {
      // The item scope is not used; the index passes through unchanged as the zero-based floor.
      ItemSlotTest(index, viewModel)
  }
}
