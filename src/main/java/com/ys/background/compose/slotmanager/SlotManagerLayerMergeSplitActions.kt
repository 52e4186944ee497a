/*
 * Provides the merge-whole-layer and split-whole-layer buttons shown on a layer card outside slot
 * setting mode. Both buttons read isSlotSettingMode when tapped, not when composed, and show a
 * notice instead of acting if the mode is on. Merge works through the view model's per-slot
 * selection before it calls autoMerge, while split hands the whole layer to splitMergeAll.
 */
package com.ys.background.compose.slotmanager

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.SlotManagerViewModel
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools

/**
 * layerData is the layer's slot list, layerInfo is the layer it belongs to, and layerNo is the
 * zero-based list index from the layer card.
 */
internal class SlotManagerLayerMergeSplitActions(
    private val context: Context,
    private val layerData: List<WrapSlotInfo>,
    private val viewModel: SlotManagerViewModel,
    private val layerNo: Int,
    private val isSlotSettingMode: State<Boolean>,
    private val layerInfo: LayerInfo
) {
    /**
     * The AnimatedVisibilityScope is accepted only to fit the AnimatedVisibility content slot and
     * is never read.
     */
    @Composable
    operator fun invoke(visible: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            SlotManagerItemText(
                text = YsServiceManager.getInstance().getString(R.string.bg_merge_entire_layer),
                listener = {
                    if (isSlotSettingMode.value) {
                        // In slot setting mode the merge is blocked and only a notice is shown.
                        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_slot_set_no_ch))
                    } else {
                        // Every slot is first marked unsplit and selected, so autoMerge sees the
                        // whole layer as its selection. An empty layerData selects nothing before
                        // the merge.
                        for (slot in layerData) {
                            // split is written straight onto the shared slot object, so anything
                            // else holding the same WrapSlotInfo sees the change.
                            slot.split = false
                            // The selection is requested with true for every slot rather than
                            // toggled, so the whole layer is asked to be selected.
                            viewModel.selectItem(slot, true)
                        }
                        // The layer key passed on is layerNo + 1, the same one-above numbering the
                        // select-layer toggle uses.
                        viewModel.autoMerge(true, layerNo + 1)
                    }
                },
            )

            // Fixed 20dp gap between the merge and split actions.
            Spacer(modifier = Modifier.width(20.dp))

            // The split button has the same layout and the same mode check as merge; only the
            // action taken differs.
            SlotManagerItemText(
                text = YsServiceManager.getInstance().getString(R.string.bg_split_entire_layer),
                listener = {
                    if (isSlotSettingMode.value) {
                        // Same notice text as the merge button, so both actions report the blocked
                        // mode alike.
                        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_slot_set_no_ch))
                    } else {
                        // Split takes the full LayerInfo, not the slot list, and also needs the
                        // Context.
                        viewModel.splitMergeAll(context, layerInfo)
                    }
                },
            )
        }
    }
}
