/*
 * Builds the view-mode pair of whole-layer buttons, merge entire layer and split entire layer.
 * Both clicks first check the setting-mode flag; if it is on, they only show a localized toast and
 * stop. Merge resets the layer's saved merge through the view model, passing a copy of the current
 * slot list. It then clears split and selects every slot of the layer, and asks autoMerge to
 * handle that layer. Split hands the whole LayerInfo to splitMergeAll.
 */
package com.ys.background.compose2.slotmanager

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
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

/**
 * 合并/拆分当前层全部
 */
internal class SlotManager2MergeSplitLayerButtons(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val context: Context, private val viewModel: SlotManagerViewModel2,
    private val currentLayer: Int,
    private val layerData: List<WrapSlotInfo>,
    private val isSlotSettingMode: State<Boolean>,
    private val slotList: State<List<LayerInfo>>,
    private val layerInfo: LayerInfo
) {
    /**
     * Merge and split buttons for one whole layer, set side by side with an 8-unit gap.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SlotManagerItemText(designAdapter, text = LangUtils.localizedStr(
                cachedStringsMap, "bg_slot_manager_merge_entire_layer", R.string.bg_merge_entire_layer
            ), onClick = {
                if (isSlotSettingMode.value) {
                    YsUITools.showText(context, LangUtils.localizedStr(
                        cachedStringsMap, "bg_slot_manager_slot_set_no_ch", R.string.bg_slot_set_no_ch
                    ))
                    // Returning here skips every view-model call, so in setting mode this button
                    // never changes slot data.
                    return@SlotManagerItemText
                }
                viewModel.resetLayerSaveMerge(currentLayer, slotList.value.toMutableList())
                layerData.forEach {
                    // Split is cleared on the shared WrapSlotInfo objects themselves, so anything
                    // else holding this layer's list sees the change.
                    it.split = false
                    // Only unselected slots are selected, since calling selectItem on an already
                    // selected slot could toggle it off.
                    if (!it.select) {
                        // The selection loop runs after resetLayerSaveMerge and before autoMerge,
                        // so autoMerge is called only once every slot of the layer has either been
                        // passed to selectItem or was already selected.
                        viewModel.selectItem(it, true)
                    }
                }
                viewModel.autoMerge(true, currentLayer)
            })
            Spacer(Modifier.width(dp(8f, designAdapter)))
            SlotManagerItemText(designAdapter, text = LangUtils.localizedStr(
                cachedStringsMap, "bg_slot_manager_split_entire_layer", R.string.bg_split_entire_layer
            ), onClick = {
                if (isSlotSettingMode.value) {
                    YsUITools.showText(context, LangUtils.localizedStr(
                        cachedStringsMap, "bg_slot_manager_slot_set_no_ch", R.string.bg_slot_set_no_ch
                    ))
                    // As with merge, setting mode stops here before splitMergeAll is reached.
                    return@SlotManagerItemText
                }
                viewModel.splitMergeAll(context, layerInfo)
            })
        }
    }
}
