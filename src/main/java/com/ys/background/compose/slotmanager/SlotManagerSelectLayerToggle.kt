/*
 * Shows the whole-layer selection button on a layer card in slot setting mode. The label reflects
 * this layer's entry in layerSelectedStates, and a tap calls selectedEntireLayer with that same
 * key, leaving the new state to the view model. Because the map is read through State, a change to
 * it recomposes the label.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.viewmodel.SlotManagerViewModel
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Toggle for selecting a whole layer. The map is keyed by layerNo + 1, so keys run one above the
 * zero-based layerNo. A missing key counts as not selected.
 */
internal class SlotManagerSelectLayerToggle(
    private val layerNo: Int,
    private val layerSelectedStates: State<Map<Int, Boolean>>,
    private val viewModel: SlotManagerViewModel,
) {
    /**
     * The AnimatedVisibilityScope only matches the content slot and is not read.
     */
    @Composable
    operator fun invoke(visible: AnimatedVisibilityScope) {
        // The label shows "cancel" only when the layer's entry is exactly true. The tap toggles
        // the same key the label reads.
        SlotManagerItemText(
            text = if (layerSelectedStates.value[layerNo + 1] == true) YsServiceManager.getInstance()
                .getString(R.string.bg_cancel_selected_entire_layer) else YsServiceManager.getInstance()
                .getString(R.string.bg_selected_entire_layer),
            listener = { viewModel.selectedEntireLayer(layerNo + 1) })
    }
}
