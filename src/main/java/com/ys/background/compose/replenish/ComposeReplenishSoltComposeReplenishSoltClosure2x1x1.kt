package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltComposeReplenishSoltClosure2x1x1(
  private val viewModel: ReplenishInventoryViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {

  /**
   * Header row for the slot list; the 81 mask reading 16 means unchanged inputs, the only case
   * that may skip.
   */
  override fun invoke(
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    // Skip when nothing changed and the composer allows skipping
    if ((changed and 81) != 16 || !composer.skipping) {
      ItemTitle(viewModel, composer, 8)
    } else {
      // Skipping keeps the header composed earlier.
      composer.skipToGroupEnd()
    }
  }
}
