/*
 * Header item for the inventory list. It ignores the lazy item scope and passes the shared view
 * model on to InventoryItemTitle each time it composes.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

/**
 * Renders the ItemTitle header row for the inventory list from the shared view model.
 */
internal class ComposeReplenishInventoryTitleItem(
  private val viewModel: ReplenishInventoryViewModel,
) {

  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
  ) {
    InventoryItemTitle(viewModel)
  }
}
