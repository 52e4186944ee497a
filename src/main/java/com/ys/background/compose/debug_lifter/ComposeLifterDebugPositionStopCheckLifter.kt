/*
 * Connects a DisposableEffect to the lifter view model: when the effect is disposed, the view
 * model's stopCheckLifter runs.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.runtime.DisposableEffectResult
import com.ys.background.viewmodel.DebugMachineLifterViewModel

/**
 * Handed back from a DisposableEffect so the lifter check stops when the effect leaves
 * composition.
 */
class ComposeLifterDebugPositionStopCheckLifter(private val viewModel: DebugMachineLifterViewModel) :
    DisposableEffectResult {

    override fun dispose() {
        // Runs on every disposal, including when the effect's keys change and the effect restarts.
        viewModel.stopCheckLifter()
    }
}
