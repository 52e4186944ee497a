/*
 * Lets a DisposableEffect clear all view-model statuses when it ends, by calling resetAllStatuses
 * from dispose.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.runtime.DisposableEffectResult

/**
 * dispose 시 viewModel.resetAllStatuses()를 호출하는 DisposableEffectResult.
 */
class SlotManager2ResetStatusesOnDispose(
    private val viewModel: SlotManagerViewModel2
) : DisposableEffectResult {
    /**
     * Runs when the owning DisposableEffect leaves composition or restarts because its keys
     * changed, clearing viewModel statuses.
     */
    override fun dispose() {
        // Runs only on dispose, never on creation.
        viewModel.resetAllStatuses()
    }
}
