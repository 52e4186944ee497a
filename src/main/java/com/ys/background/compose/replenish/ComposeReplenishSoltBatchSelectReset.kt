/*
 * Returned from a DisposableEffect. dispose sets the view model's isBatchSelect to false when the
 * effect restarts because a key changed, not only when it leaves.
 */
package com.ys.background.compose.replenish

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.ReplenishInventoryViewModel

// Leaves batch selection mode when the screen is disposed.
class ComposeReplenishSoltBatchSelectReset(
  private val viewModel: ReplenishInventoryViewModel,
) : DisposableEffectResult {

  /**
   * Batch selection is reset when the effect is disposed, regardless of how the screen is left.
   */
  override fun dispose() {
    viewModel.isBatchSelect.value = false
  }
}
