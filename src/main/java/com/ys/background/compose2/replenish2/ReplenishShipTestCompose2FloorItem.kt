/*
 * Renders one floor card of the slot test list: a floor label, a batch test button while batch
 * mode is on, and a FlowRow of slot cells with up to ten per row. Each call filters slotData by
 * layer number and hands that floor's slots to ReplenishShipTestCompose2FloorSlotCells. The cells
 * also receive frameRect, the map of slot bounds. In batch mode a swipe gesture is attached, and
 * the companion's handleSwipePosition matches pointer positions against those bounds and selects
 * slots through the view model. popupOffset and isShowPopup are only passed on to the cells.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishShipTestViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Renders one floor (layer) of the slot test list as a lazy item, and the lambda's Int is the
 * floor number. Nothing is emitted for a floor with no slots.
 */
internal class ReplenishShipTestCompose2FloorItem(
    private val slotData: State<List<ShipTestBean>>,
    private val designAdapter: DesignAdapter,
    private val isBatchSelect: MutableState<Boolean>,
    private val floorTest: String,
    private val viewModel: ReplenishShipTestViewModel,
    private val slotSelectData: State<List<ShipTestBean>>,
    private val realItemWidthCache: State<Dp>,
    private val popupOffset: MutableState<IntOffset>,
    private val isShowPopup: MutableState<String>,
) {

    /**
     * The opt-in covers the experimental layout API of the FlowRow used below.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // Keeps only the slots whose layerNo matches this item's index, so index must be a layer
        // number and not a position in slotData.
        val list = slotData.value.filter {
            // The filter runs again on every recomposition and keeps slotData's order, so slots
            // appear in the order the list holds them.
            it.slotInfo.layerNo == index
        }
        // slot bounds keyed by slot number
        val frameRect = remember { mutableMapOf<Int, Rect>() }
        // Holds the slot currently under the pointer during a swipe, so moving within the same
        // slot does not select it again.
        val selectedBean = remember { mutableStateOf<ShipTestBean?>(null) }
        // frameRect and selectedBean are remembered before this check, so they keep their contents
        // across recompositions in which the floor has no slots.
        if (list.isNotEmpty()) {
            // The 5-unit bottom padding comes before the background, so it spaces floor cards
            // apart outside the white area. The 5-unit vertical padding after the background
            // insets the content inside the card.
            Column(modifier = Modifier.padding(bottom = dp(5f, designAdapter)).fillMaxWidth().background(colorResource(R.color.white), RoundedCornerShape(dp(5f, designAdapter)))
                .padding(vertical = dp(5f, designAdapter)),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The row has no width modifier, yet it still spans the card, because the weighted
                // spacer takes all the leftover width.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label is the floor number followed by F, so floor 3 shows 3F. Only the
                    // end corners are rounded, with a radius of 15.
                    Text(modifier = Modifier.background(
                        color = colorResource(R.color.background_floor_bg),
                        shape = RoundedCornerShape(
                            topEnd = dp(15f, designAdapter), bottomEnd = dp(15f, designAdapter))
                    ).padding(
                        horizontal = dp(5f, designAdapter)
                    ),
                        text = "${index}F",
                        fontSize = sp(12f, designAdapter),
                        color = colorResource(R.color.white))
                    // The weighted spacer pushes the batch button to the row's end, after the
                    // floor label.
                    Spacer(modifier = Modifier.fillMaxWidth().weight(1f))

                    // The button exists only in batch mode. Its remembered lastClickTime is
                    // dropped when batch mode ends and starts again at 0 when batch mode returns.
                    if (isBatchSelect.value) {
                        val textColor = colorResource(R.color.background_bg_theme)
                        // Width stays between 10 and 100 design units. The end padding of 10 sits
                        // outside the 0.3 border and is not part of the tappable area.
                        val buttonModifier = Modifier
                            .padding(end = dp(10f, designAdapter))
                            .widthIn(dp(10f, designAdapter), dp(100f, designAdapter))
                            .border(
                                width = dp(0.3f, designAdapter),
                                color = colorResource(R.color.background_bg_theme),
                                shape = RoundedCornerShape(dp(10f, designAdapter)),
                            )
                        // Remembered per floor item, so each floor's batch button debounces on its
                        // own.
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        // Clicks within 1000 ms of the previous one are ignored, and this floor's
                        // filtered list is passed along.
                        val onClick = ReplenishShipTestCompose2FloorTestClick(
                            1000, lastClickTime, viewModel, list
                        )
                        // clickable comes after the border and before the 8 by 3 inner padding, so
                        // a tap anywhere inside the bordered area counts, padding included.
                        BaseText(
                            modifier = buttonModifier
                                .clickable(onClick = onClick)
                                .padding(
                                    horizontal = dp(8f, designAdapter),
                                    vertical = dp(3f, designAdapter)
                                ),
                            text = floorTest,
                            color = textColor,
                            fontSize = 10f
                        )
                    }
                }
                // The swipe handler is attached only in batch mode. Because its key is Unit, the
                // gesture block keeps the list it first captured until this modifier leaves the
                // tree.
                val pointerModifier = if (isBatchSelect.value) {
                    // frameRect and selectedBean are remembered objects, so the running gesture
                    // sees updates to them, even though its slot list stays fixed.
                    Modifier.pointerInput(
                        Unit,
                        ReplenishShipTestCompose2FloorSwipeSelect(isBatchSelect, list, frameRect, selectedBean, viewModel)
                    )
                } else {
                    // Outside batch mode no pointer handler is attached. Removing it from the tree
                    // cancels any gesture that is still running.
                    Modifier
                }
                // Because pointerModifier comes before padding, gesture positions are measured
                // from the FlowRow's outer edge, padding included. Bounds stored in frameRect must
                // use that same origin for handleSwipePosition to match them. Cells are spaced 4
                // apart, rows 10 apart, with at most ten cells per row.
                FlowRow(
                    modifier = pointerModifier.padding(
                        start = dp(8f, designAdapter),
                        end = dp(8f, designAdapter),
                        top = dp(8f, designAdapter),
                        bottom = dp(2f, designAdapter)
                    ),
                    horizontalArrangement = Arrangement.spacedBy(dp(4f, designAdapter)),
                    verticalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
                    maxItemsInEachRow = 10,
                    content = { ReplenishShipTestCompose2FloorSlotCells(
                        list, slotSelectData, isBatchSelect, realItemWidthCache, designAdapter, frameRect,
                        viewModel, popupOffset, isShowPopup
                    )(this) }
                )
            }
        }
    }

    /**
     * The companion helpers keep no state of their own; everything they read or write is passed in
     * as an argument.
     */
    companion object {
        private fun selectedBean(value: MutableState<ShipTestBean?>): ShipTestBean? {
            return value.value
        }

        private fun setSelectedBean(value: MutableState<ShipTestBean?>, newValue: ShipTestBean?) {
            value.value = newValue
        }

        // selects the slot whose bounds contain the pointer position while batch selecting
        internal fun handleSwipePosition(
            isBatchSelect: MutableState<Boolean>,
            slotData: List<ShipTestBean>,
            frameRectMap: Map<Int, Rect>,
            state: MutableState<ShipTestBean?>,
            viewModel: ReplenishShipTestViewModel,
            position: Offset,
        ) {
            // Re-checks the mode, since batch mode can end while a gesture is still running.
            if (isBatchSelect.value) {
                // The first slot whose recorded bounds contain the point wins. A slot with no
                // recorded bounds never matches.
                val bean = slotData.firstOrNull {
                    // Rect.contains counts the left and top edges as inside and the right and
                    // bottom edges as outside. A point in the 4-unit gap between neighbouring
                    // cells therefore matches no slot.
                    frameRectMap[it.slotInfo.slotNo]?.contains(position) == true
                }
                // Only a change of slot under the pointer does anything, so one drag selects each
                // slot at most once per entry.
                if (bean != selectedBean(state)) {
                    // When the pointer leaves every slot this becomes null, so re-entering the
                    // same slot selects it again.
                    setSelectedBean(state, bean)
                    // A move onto a gap or outside every cell clears the tracked slot without any
                    // call to the view model.
                    if (bean != null) {
                        viewModel.selectedSolt(bean)
                    }
                }
            }
        }
    }
}
