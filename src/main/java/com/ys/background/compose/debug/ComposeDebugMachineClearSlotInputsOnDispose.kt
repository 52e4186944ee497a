/*
 * Returned from a DisposableEffect so that the debug machine screen resets the view model's
 * slot-range, split and merge inputs when it leaves composition.
 */
package com.ys.background.compose.debug

import androidx.compose.runtime.DisposableEffectResult

import com.ys.background.viewmodel.DebugMachineViewModel

class ComposeDebugMachineClearSlotInputsOnDispose(private val viewModel: DebugMachineViewModel) :
    DisposableEffectResult {
    /**
     * Clears every slot input when the effect leaves composition, so reopening the screen starts
     * with empty fields.
     */
    override fun dispose() {
        // The spring and belt ranges each have a start and an end field, and all six fields are
        // set to the empty string rather than to null.
        viewModel.startSpringSlot.value = ""
        viewModel.endSpringSlot.value = ""
        viewModel.startBeltSlot.value = ""
        viewModel.endBeltSlot.value = ""
        viewModel.splitSingleSlot.value = ""
        viewModel.mergeSlot.value = ""
    }
}
