package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltTestComposeReplenishSoltTestClosure2x1x1(
  private val viewModel: ReplenishInventoryViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {

  /**
   * Test header row; it may skip only when the 81 mask reads 16 and the composer is skipping.
   */
  override fun invoke(
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    // Skip when nothing changed and the composer allows skipping
    if ((changed and 81) != 16 || !composer.skipping) {
      // The view model stability value is passed as the change flags here instead of the fixed 8
      // used by the other lists.
      ItemTitle(viewModel, composer, ReplenishInventoryViewModel.`$stable`)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
