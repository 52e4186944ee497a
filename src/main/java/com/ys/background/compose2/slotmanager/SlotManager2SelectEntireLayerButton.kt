/*
 * Shows the setting-mode button for one layer's whole-layer selection. It picks one of two
 * localized labels from this layer's entry in layerSelectedStates and sends every click to
 * viewModel.selectedEntireLayer.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * 全选/取消选择当前层全部
 */
internal class SlotManager2SelectEntireLayerButton(
    private val currentLayer: Int, private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val layerSelectedStates: State<Map<Int, Boolean>>,
    private val viewModel: SlotManagerViewModel2
) {
    /**
     * The label follows this layer's selected flag, so it recomposes whenever that map changes.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A missing entry counts as not selected, so an unseen layer shows "select entire layer".
        val txt = if (layerSelectedStates.value[currentLayer] == true) {
            // Shown when the layer's entry is exactly true, offering to cancel the whole-layer
            // selection.
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_cancel_selected_entire_layer",
                R.string.bg_cancel_selected_entire_layer
            )
        } else {
            // Shown for false or a missing entry, offering to select the whole layer.
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_selected_entire_layer",
                R.string.bg_selected_entire_layer
            )
        }
        // One action serves both labels; selectedEntireLayer toggles the layer's selection for
        // either label.
        SlotManagerItemText(designAdapter, text = txt, onClick = {
            viewModel.selectedEntireLayer(currentLayer)
        })
    }
}
