package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishPriceComposeReplenishPriceClosure2x1x1(
  private val viewModel: ReplenishInventoryViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {

  /**
   * Header row for the price list; skipped only when the masked bits read exactly 16 (unchanged)
   * and the force bit is clear.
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
      // Keeps the earlier header output untouched.
      composer.skipToGroupEnd()
    }
  }
}
