/*
 * Acts as the cleanup half of a Compose DisposableEffect: when the effect leaves composition, it
 * writes false into the shared view model's isBatchSelect.
 */
package com.ys.background.compose.replenish

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.ReplenishInventoryViewModel

// Leaves batch selection mode when the screen is disposed.
class ComposeReplenishSoltTestBatchSelectReset(
  private val viewModel: ReplenishInventoryViewModel,
) : DisposableEffectResult {

  /**
   * Disposal always turns batch selection off for the shared view model.
   */
  override fun dispose() {
    viewModel.isBatchSelect.value = false
  }
}
