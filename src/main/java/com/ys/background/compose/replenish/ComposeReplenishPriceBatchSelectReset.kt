/*
 * Compose invokes dispose when its DisposableEffect leaves composition or restarts on a key
 * change, and the shared view model's isBatchSelect is then set to false.
 */
package com.ys.background.compose.replenish

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.ReplenishInventoryViewModel

// Leaves batch selection mode when the screen is disposed.
class ComposeReplenishPriceBatchSelectReset(
  private val viewModel: ReplenishInventoryViewModel,
) : DisposableEffectResult {

  /**
   * Clears batch selection on dispose so a later screen starts without it.
   */
  override fun dispose() {
    viewModel.isBatchSelect.value = false
  }
}
