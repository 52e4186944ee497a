package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

/**
 * Renders the ItemTitle header row for the inventory list from the shared view model.
 */
internal class ComposeReplenishInventoryComposeReplenishInventoryClosure2x1x1(
  private val viewModel: ReplenishInventoryViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {

  /**
   * 81 masks the force bit (1) and two slot bits; a value of exactly 16 means "unchanged", so only
   * then may the call be skipped.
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
      // Skipping leaves the previously composed header in place.
      composer.skipToGroupEnd()
    }
  }
}
