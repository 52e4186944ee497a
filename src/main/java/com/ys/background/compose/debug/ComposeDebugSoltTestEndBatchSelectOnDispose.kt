/*
 * Returned from a DisposableEffect of the slot test screen so that the replenish view model's
 * batch-selection flag is reset.
 */
package com.ys.background.compose.debug

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.ReplenishInventoryViewModel

class ComposeDebugSoltTestEndBatchSelectOnDispose(private val viewModel: ReplenishInventoryViewModel) :
    DisposableEffectResult {
    /**
     * Leaving the screen turns batch selection off, so it does not persist on return.
     */
    override fun dispose() {
        // This block changes only the flag and no other view model state.
        viewModel.isBatchSelect.value = false
    }
}
