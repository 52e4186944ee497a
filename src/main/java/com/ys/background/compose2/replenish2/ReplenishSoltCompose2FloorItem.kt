/*
 * For one floor number, filters the slot list to that floor and, if any slots exist, draws a floor
 * label, a fill-floor action shown only in batch mode, and a FlowRow of ItemSlotNo cells. Each
 * floor keeps its own remembered bounds map and swipe state. The cells receive the map, and
 * handleSwipePosition hit-tests positions against the bounds stored in it. Both the batch action
 * and the swipe helper feed the view model's selection: the first replaces it with the whole
 * floor, and the second calls selectedSolt once for each newly entered slot.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Content of one lazy list item per floor number. It shows the floor label, a batch action for the
 * whole floor, and that floor's slots wrapped in a flow row.
 */
internal class ReplenishSoltCompose2FloorItem (
    private val slotListData: State<List<SlotInfo>>,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val isBatchSelect: MutableState<Boolean>,
    private val viewModel: ReplenishSoltViewModel2,
    private val showSlotChangeDialog: MutableState<Boolean>,
    private val slotSelectData: State<List<SlotInfo>>,
    private val onlineTip: String,
    private val itemWidth: MutableFloatState
) {
    /**
     * Called with the floor number of this lazy item. The floor's slots are derived from
     * slotListData on every call, so a change to the slot list re-filters every visible floor.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        layerNo: Int,
    ) {
        // Runs on every recomposition. A floor with no slots renders nothing at all, not even its
        // label.
        val layerList = slotListData.value.filter { layerNo == it.layerNo }
        // Keyed by slot number and kept across recompositions, so bounds recorded by the items
        // stay available for hit tests during a swipe.
        val itemBounds = remember { mutableMapOf<Int, Rect>() }
        // Remembered for as long as this item stays in composition, and starts at null. It has the
        // same shape as the state handleSwipePosition uses to track the slot last under the
        // pointer.
        val selectedSlot = remember { mutableStateOf<SlotInfo?>(null) }
        if (layerList.isNotEmpty()) {
            // The bottom padding is the gap between one floor block and the next.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dp(10f, designAdapter))
            ) {
                // Floor label on the left, then a weighted spacer, then the batch action, all
                // centred vertically.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Label is the floor number plus "F", for example floor 3 shows "3F". Only the
                    // right corners are rounded.
                    Text(
                        text = layerNo.toString() + "F", color = colorResource(
                            R.color.white
                        ), fontSize = sp(12f, designAdapter), modifier = Modifier
                            .padding(bottom = dp(5f, designAdapter))
                            .background(
                                colorResource(R.color.background_floor_bg), RoundedCornerShape(
                                    topStart = 0.dp, topEnd = dp(
                                        15f, designAdapter
                                    ), bottomEnd = dp(15f, designAdapter), bottomStart = 0.dp
                                )
                            )
                            .padding(horizontal = dp(5f, designAdapter)))
                    // Pushes the batch action to the far end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // isBatchSelect is read here, so toggling batch mode recomposes this row and
                    // adds or removes the action.
                    if (isBatchSelect.value) {
                        // Remembered only while batch mode is on, so the click debounce restarts
                        // at zero each time batch mode is switched back on.
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        // The width is held between 10 and 1200 scaled dp, so the action never
                        // collapses but can still grow with the localized text looked up under the
                        // bg_replenish_slot_fill_floor key.
                        BaseEllipsisText(
                            text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_slot_fill_floor", R.string.bg_replenish_change_floor),
                            fontSize = sp(10F, designAdapter),
                            modifier = Modifier
                                .padding(bottom = dp(5f, designAdapter))
                                .widthIn(min = dp(10f, designAdapter), max = dp(1200f, designAdapter))
                                .border(
                                    dp(0.3f, designAdapter),
                                    colorResource(R.color.background_bg_theme),
                                    RoundedCornerShape(dp(10f, designAdapter))
                                )
                                .padding(
                                    horizontal = dp(8f, designAdapter),
                                    vertical = dp(3f, designAdapter)
                                )
                                .clickable(
                                    onClick = {
                                        // Ignore clicks within 1000 ms of the previous one
                                        val now = System.currentTimeMillis()
                                        val diff = now - lastClickTime.longValue
                                        if (diff >= 1000) {
                                            // Hands the whole floor to the view model as the
                                            // selection, replacing any earlier picks, before the
                                            // dialog that reads it is opened.
                                            viewModel._slotSelectData.value = layerList
                                            showSlotChangeDialog.value = true
                                        }
                                        lastClickTime.longValue = now
                                    },
                                ), colorRes = R.color.background_bg_theme
                        )

                    }
                }
                // Cells wrap onto new lines with 8 scaled dp between columns and 10 between rows.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        dp(8f, designAdapter)
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        dp(10f, designAdapter)
                    ),
                ) {
                    // Each cell gets plain values read now: the width, the batch flag and its
                    // selected flag. Because they are read here, a change to any of those states
                    // recomposes the row. Selection matches on slotNo alone, with no layer check,
                    // so a selected slot 12 on another floor would also mark slot 12 here.
                    layerList.forEach { slotInfo ->
                        ItemSlotNo(
                            slotNo = slotInfo.slotNo,
                            itemSize = itemWidth.floatValue,
                            isBatchSelect = isBatchSelect.value,
                            showSlotChangeDialog = showSlotChangeDialog,
                            isSelected = slotSelectData.value.any { it.slotNo == slotInfo.slotNo },
                            slotInfo = slotInfo,
                            onlineTip = onlineTip,
                            designAdapter = designAdapter,
                            viewModel = viewModel,
                            itemBounds = itemBounds
                        )
                    }
                }
            }
        }
    }

    /**
     * Plain read of the swipe state. A null value means no slot was under the pointer at the last
     * check.
     */
    private fun selectedSlotOf(
        state: MutableState<SlotInfo?>,
    ): SlotInfo? {
        return state.value
    }

    // Selects the slot whose bounds contain the given position, if it changed
    private fun handleSwipePosition(
        slots: List<SlotInfo>,
        itemBounds: Map<Int, Rect>,
        selectedSlot: MutableState<SlotInfo?>,
        viewModel: ReplenishSoltViewModel2,
        position: Offset,
    ) {
        // Checks the slots in list order, so if two bounds overlap at the position, the earlier
        // slot wins. A slot with no recorded bounds never matches.
        val target = slots.firstOrNull { slot ->
            itemBounds[slot.slotNo]?.contains(position) == true
        }
        // Only a change of the slot under the pointer acts, so a drag that stays inside one slot
        // selects it once and not on every move.
        if (target != selectedSlotOf(selectedSlot)) {
            // For example, moving from slot 5 onto a gap and back onto slot 5 sets the state to 5,
            // then null, then 5, so selectedSolt is called for slot 5 a second time when the
            // pointer comes back.
            setSelectedSlot(selectedSlot, target)
            // Moving off every slot clears the local selection but tells the view model nothing.
            if (target != null) {
                // Passes the slot itself, not its number, so the view model receives the full
                // SlotInfo of the entered cell.
                viewModel.selectedSolt(target)
            }
        }
    }

    /**
     * Writing the MutableState value notifies any composition that read it. The != check in
     * handleSwipePosition keeps this from running while the pointer stays on one slot.
     */
    private fun setSelectedSlot(
        state: MutableState<SlotInfo?>,
        value: SlotInfo?,
    ) {
        state.value = value
    }
}
