/*
 * Renders one layer of the slot manager list as a card. The caller passes State holders for the
 * layer list, the setting mode and the selection, merge and split maps; invoke reads them during
 * composition, so a change to any of them recomposes the card. The card picks its layer by lazy
 * list index and shows a localized title. It then shows either a whole-layer select toggle in
 * setting mode or merge and split actions outside it. Last, it lays out the layer's slots in a
 * FlowRow that wraps at the view model's per-row count. Taps in the child pieces call into the
 * view model.
 */
package com.ys.background.compose.slotmanager

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.SlotManagerViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 货道列表中单层的卡片：标题行及按模式切换的操作区，下方为该层货道网格
 */
internal class SlotManagerLayerCard(
    private val slotList: State<List<LayerInfo>>,
    private val viewModel: SlotManagerViewModel,
    private val isSlotSettingMode: State<Boolean>,
    private val layerSelectedStates: State<Map<Int, Boolean>>,
    private val context: Context,
    private val selectedStates: State<Map<Int, Boolean>>,
    private val isNullMerge: State<Map<Int, Boolean>>,
    private val isSplit: State<Map<Int, Boolean>>,
) {
    /**
     * Renders one layer card for the lazy list item at index; reads all state through State
     * holders so Compose recomposes when any of them change.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index can outrun the current list after the layer list shrinks, so out-of-range
        // indexes yield null and the item draws nothing instead of throwing.
        val slotItem: LayerInfo? = if (slotList.value.lastIndex >= index) {
            // Example: with three layers lastIndex is 2, so indexes 0 to 2 read a layer and index
            // 3 falls through to null.
            slotList.value[index]
        } else {
            null
        }
        // A missing layer renders no card at all, not a placeholder, so the item collapses to zero
        // height.
        if (slotItem != null) {
            // The layer's slot list feeds both the merge action, which selects each slot in it,
            // and the grid below; the LayerInfo itself goes only to the split action.
            val mediaSlotItem = slotItem.slot
                // Same frame as the skeleton card: full width, height from content, rounded
                // menu_background fill and 10dp inner padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            color = colorResource(R.color.menu_background),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .padding(10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title row: text, a 20dp gap, then whichever action area is currently
                    // visible.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The title is built as prefix, one-based layer number, suffix; index 0
                        // shows as layer 1.
                        BaseText(
                            text = YsServiceManager.getInstance()
                                .getString(R.string.bg_the_text)
                                    + (index + 1).toString()
                                    + YsServiceManager.getInstance()
                                .getString(R.string.bg_few_layer_lane_text)
                        )
                        // Both children get the zero-based index. The toggle and the merge action
                        // each add one to it themselves, and each visibility block builds a fresh
                        // helper object and invokes it with its AnimatedVisibilityScope.
                        Spacer(modifier = Modifier.width(20.dp))
                        // The two action areas are driven by the same flag negated, so exactly one
                        // is visible at a time and they swap with a horizontal expand and shrink.
                        AnimatedVisibility(
                            visible = isSlotSettingMode.value,
                            enter = expandHorizontally(),
                            exit = shrinkHorizontally(),
                            content = { SlotManagerSelectLayerToggle(
                                index,
                                layerSelectedStates,
                                viewModel
                            )(this) }
                        )
                        // This area receives both the mode state and the layer item so its actions
                        // can act on the current layer outside setting mode.
                        AnimatedVisibility(
                            visible = !isSlotSettingMode.value,
                            enter = expandHorizontally(),
                            exit = shrinkHorizontally(),
                            content = { SlotManagerLayerMergeSplitActions(
                                context,
                                mediaSlotItem,
                                viewModel,
                                index,
                                isSlotSettingMode,
                                slotItem
                            )(this) }
                        )
                    }
                    // 20dp between the title row and the slot grid, matching the skeleton card.
                    Spacer(modifier = Modifier.size(20.dp))
                    // Row width comes from the view model, so changing maxItemsRowCount reflows
                    // every layer's grid; with 5 dp spacing on both axes the slots form an even
                    // grid.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        maxItemsInEachRow = viewModel.maxItemsRowCount,
                        content = { SlotManagerLayerSlots(
                            mediaSlotItem,
                            viewModel,
                            selectedStates,
                            isNullMerge,
                            isSplit,
                            isSlotSettingMode
                        )(this) }
                    )
                }

        }
    }
}
