/*
 * Meant to be returned from a DisposableEffect. Compose calls dispose when the effect leaves
 * composition or restarts on a key change, and dispose clears the shared view model's batch flag.
 */
package com.ys.background.compose.replenish

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.ReplenishInventoryViewModel

// Leaves batch selection mode when the screen is disposed.
class ComposeReplenishInventoryBatchSelectReset(
  private val viewModel: ReplenishInventoryViewModel,
) : DisposableEffectResult {

  /**
   * Runs when this effect leaves composition, so batch mode never survives past the screen.
   */
  override fun dispose() {
    viewModel.isBatchSelect.value = false
  }
}
