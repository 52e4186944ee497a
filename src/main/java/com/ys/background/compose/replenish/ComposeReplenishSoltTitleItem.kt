/*
 * Supplies the SoltItemTitle header as a lazy list item, passing only the view model and ignoring
 * the item scope.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltTitleItem(
  private val viewModel: ReplenishInventoryViewModel,
) {

  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
  ) {
    SoltItemTitle(viewModel)
  }
}
