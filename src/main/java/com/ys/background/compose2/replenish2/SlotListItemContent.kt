/*
 * Draws the replenish inventory grid one floor at a time, and lets slots be chosen by tapping or,
 * in batch select, by swiping across them. The SlotListItemContent class is invoked with a floor
 * index. It looks up that floor's slots in groupedNavigationSlots, draws a floor title with an
 * optional fill-floor button, and hosts a FlowRow whose cells come from the FlowRowScope extension
 * of the same name. Each cell writes its bounds into a map the class remembers per floor, and the
 * FlowRow's pointer loop reads that map to turn pointer positions into viewModel.selectedSolt
 * calls. Taps and swipes act on slots only while the view model reports the machine offline.
 */
package com.ys.background.compose2.replenish2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.db.entity.SlotInfo
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R

/**
 * Emits one fixed-width cell per slot, in layerList order, into the enclosing FlowRow. A slot is
 * drawn as selected when slotSelectData holds an entry with the same slotNo. Selection changes the
 * border width and colour, the cell background and the stock strip.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SlotListItemContent(
    layerList: List<SlotInfo>,
    slotSelectData: State<List<SlotInfo>>,
    realItemWidthCache: State<Dp>,
    designAdapter: DesignAdapter,
    itemBounds: MutableMap<Int, Rect>,
    viewModel: ReplenishInventoryViewModel2,
    context: Context,
    onlineTip: String,
    isBatchSelect: MutableState<Boolean>,
    changeSlotNo: MutableState<SlotInfo?>
) {
    val list = layerList
    val sizeList = list.size
    for (i in 0 until sizeList) {
        val item = list[i]
        // Matching is by slotNo rather than by object identity, and it scans the whole selection
        // for every slot. Reading slotSelectData.value here makes the cells recompose whenever the
        // selection list changes.
        val manyBean = slotSelectData.value.find { it.slotNo == item.slotNo }
        val isSelectCurrent = manyBean != null


        Column(
            modifier = Modifier.then(
                Modifier.width(realItemWidthCache.value)
                    // Record each slot's bounds so drag gestures can find the slot under the pointer
                    .onGloballyPositioned {
                        // Bounds are taken in the FlowRow's coordinates, keyed by slotNo. A later
                        // cell with the same slotNo would overwrite an earlier one. The entries
                        // are refreshed on every layout pass rather than cleared.
                        itemBounds[item.slotNo] = it.boundsInParent()
                    }
            ).then(
                Modifier.border(
                    width = if (isSelectCurrent) dp(
                        0.3f,
                        designAdapter
                    ) else 0.dp,
                    if (isSelectCurrent) colorResource(
                        com.ys.res.R.color.background_bg_theme
                    ) else colorResource(
                        com.ys.res.R.color.background_bg_slot_bg
                    ),
                    RoundedCornerShape(
                        dp(
                            5.0f,
                            designAdapter
                        )
                    )
                )
            ).then(
                Modifier.background(
                    colorResource(
                        if (isSelectCurrent) com.ys.res.R.color.background_bg_theme_20 else com.ys.res.R.color.background_bg_slot_bg
                    ),
                    RoundedCornerShape(
                        dp(
                            5.0f, designAdapter
                        )
                    )
                )
            ).clickable {
                // Online, a tap only shows onlineTip. Offline, a tap in batch mode goes to
                // viewModel.selectedSolt, and otherwise the tapped slot is stored in changeSlotNo
                // for the caller to act on.
                if (viewModel.machineOnline.value) {
                    YsUITools.showText(context, onlineTip)
                } else {
                    if (isBatchSelect.value) {
                        viewModel.selectedSolt(item)
                    } else {
                        changeSlotNo.value = item
                    }
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {
            // The slot label is formatted from the slot number together with the view model's
            // slotNoCount.
            BaseText(
                modifier = Modifier.fillMaxWidth().then(
                    Modifier.padding(
                        vertical = dp(
                            5.0f,
                            designAdapter
                        )
                    )
                ),
                text = ConvertUtils.formatSlotString(
                    item.slotNo, viewModel.slotNoCount.value
                ),
                color = colorResource(com.ys.res.R.color.background_bg_text),
                fontSize = 10.0f,
                align = TextAlign.Center
            )
            // The divider separates the label from the stock strip below it.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = dp(
                    0.5f, designAdapter
                ),
                color = colorResource(
                    com.ys.res.R.color.background_border_line
                )
            )
            // The stock strip is transparent on a selected cell so the cell's selected background
            // shows through. Otherwise it uses the in-stock or out-of-stock colour. With stock 0,
            // an unselected cell gets the out-of-stock background with white text, while a
            // selected one gets a transparent background with the stock text colour. Only the
            // bottom corners are rounded, to match the cell's 5dp outline.
            Text(
                modifier = Modifier.fillMaxWidth().then(
                    Modifier.background(
                        colorResource(
                            if (isSelectCurrent) com.ys.res.R.color.transparent else if (item.stock > 0) com.ys.res.R.color.background_bg_stock_bg else com.ys.res.R.color.background_bg_stock_lack
                        ), RoundedCornerShape(
                            bottomEnd = dp(
                                5.0f,
                                designAdapter
                            ),
                            bottomStart = dp(
                                5.0f,
                                designAdapter
                            )
                        )
                    )
                ).then(
                    Modifier.padding(
                        vertical = dp(
                            5.0f,
                            designAdapter
                        )
                    )
                ),
                text = item.stock.toString(),
                color = colorResource(
                    if (item.stock > 0 || isSelectCurrent) com.ys.res.R.color.background_bg_stock_text else com.ys.res.R.color.white
                ),
                fontSize = sp(9.0f, designAdapter),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Holds the screen state shared by every floor and draws one floor card per invoke call. The floor
 * index selects the slots, labels the title and is what the fill-floor button reports.
 */
internal class SlotListItemContent(
    private val groupedNavigationSlots: State<Map<Int, List<SlotInfo>>>,
    private val designAdapter: DesignAdapter,
    private val rowWidth: MutableState<Dp>,
    private val isBatchSelect: MutableState<Boolean>,
    private val cachedStringsMap: State<Map<String, String>>,
    private val showLayerFillDialog: MutableIntState,
    private val viewModel: ReplenishInventoryViewModel2,
    private val slotSelectData: State<List<SlotInfo>>,
    private val realItemWidthCache: State<Dp>,
    private val context: Context,
    private val onlineTip: String,
    private val changeSlotNo: MutableState<SlotInfo?>,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        floor: Int
    ) {
        // A floor missing from the map is treated as empty, so nothing is drawn for it.
        val floorSlots = (groupedNavigationSlots.value)[floor] ?: emptyList<SlotInfo>()
        // 滑动选中当前层级的格子信息
        val rowBounds = remember { mutableMapOf<Int, Rect>() }
        // 滑动时可进行选中和取消选中
        var lastTouchedItem by remember { mutableStateOf<SlotInfo?>(null) }
        val density = LocalDensity.current

        // Hit-tests a pointer position against this floor's recorded cell bounds, and picks the
        // first slot in floorSlots that contains it. selectedSolt is called only when the hit slot
        // differs from lastTouchedItem, so moving inside one cell calls it once. Crossing a gap
        // sets lastTouchedItem to null without a call. Dragging from A into a gap and back into A
        // therefore calls selectedSolt(A) twice.
        fun handleSwipePosition(position: Offset) {
            // 找出当前触摸是否命中某个格子
            val hit = floorSlots.firstOrNull {
                val b = rowBounds[it.slotNo]
                b != null && b.contains(position)
            }
            // 只有当“命中目标 slot 变化”时，才触发后续逻辑（滑动选中/取消选中）
            if (hit != lastTouchedItem) {
                lastTouchedItem = hit
                hit?.let {
                    viewModel.selectedSolt(it)
                }
            }
        }

        // An empty floor emits no card at all, not even its title.
        if (floorSlots.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .padding(bottom = 5f.dp(designAdapter))
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        rowWidth.value = with(density) { size.width.toDp() }
                    }
                    .background(
                        color = colorResource(id = R.color.white),
                        shape = RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .padding(vertical = 5f.dp(designAdapter))
            ) {
                // --- 楼层标题 ---
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The floor index is zero-based, so floor 0 is titled "1F".
                    Text(
                        text = "${floor + 1}F",
                        modifier = Modifier
                            .background(
                                color = colorResource(id = R.color.background_floor_bg),
                                shape = RoundedCornerShape(
                                    topEnd = 15f.dp(designAdapter),
                                    bottomEnd = 15f.dp(designAdapter),
                                )
                            )
                            .padding(horizontal = 5f.dp(designAdapter)),
                        color = colorResource(id = R.color.white),
                        fontSize = 12f.sp(designAdapter)
                    )
                    // The weighted spacer pushes the fill-floor button to the end of the row.
                    Spacer(modifier = Modifier.weight(1f)) // 占位符
                    // --- 填满该层按钮 ---
                    if (isBatchSelect.value) {
                        BaseText(
                            modifier = Modifier
                                .padding(
                                    end = 10f.dp(designAdapter)
                                )
                                .widthIn(
                                    min = 10f.dp(designAdapter),
                                    max = 200f.dp(designAdapter)
                                )
                                .border(
                                    width = 0.3f.dp(designAdapter),
                                    color = colorResource(id = R.color.background_bg_theme),
                                    shape = RoundedCornerShape(10f.dp(designAdapter))
                                )
                                .padding(horizontal = 8f.dp(designAdapter), vertical = 3f.dp(designAdapter))
                                .clickable(onClick = composeClick {
                                    showLayerFillDialog.intValue = floor
                                }),
                            text = LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_replenish_inventory_fill_floor",
                                R.string.bg_replenish_fill_floor
                            ),
                            color = colorResource(id = R.color.background_bg_theme),
                            fontSize = 10f
                        )
                    }
                }
                FlowRow(
                    modifier = Modifier
                        .then(
                            if (isBatchSelect.value) Modifier
                                .pointerInput(Unit) {
                                    awaitPointerEventScope {
                                        while (true) {
                                            // The Initial pass lets the FlowRow see each event
                                            // before the cells' clickable does.
                                            val event =
                                                awaitPointerEvent(PointerEventPass.Initial)
                                            // While the machine is online, events are left
                                            // unconsumed, so a tap still reaches the cell and
                                            // shows onlineTip.
                                            if (viewModel.machineOnline.value) continue
                                            // Only the first pointer of an event is hit-tested.
                                            val offset =
                                                event.changes.firstOrNull()?.position ?: continue
                                            // Subtracting the FlowRow's 8dp start and top padding
                                            // moves the pointer position into the same frame as
                                            // the cell bounds, which are measured inside that
                                            // padding.
                                            handleSwipePosition(
                                                offset - Offset(
                                                    8f.dp(designAdapter).toPx(),
                                                    8f.dp(designAdapter).toPx()
                                                )
                                            )
                                            // Every change is consumed after handling. While batch
                                            // select is on and the machine is offline, children
                                            // never receive the touch, so their onClick does not
                                            // also toggle the slot a second time.
                                            event.changes.forEach { it.consume() }
                                            // Once every pointer is lifted, the last hit is
                                            // forgotten, so the next press on the same slot
                                            // selects it again. Tapping slot A twice calls
                                            // selectedSolt(A) twice.
                                            if (event.changes.none { it.pressed }) lastTouchedItem = null
                                        }
                                    }
                                }
                            else Modifier
                        )
                        .padding(
                            start = 8f.dp(designAdapter),
                            top = 8f.dp(designAdapter),
                            end = 8f.dp(designAdapter),
                            bottom = 2f.dp(designAdapter)
                        ),
                    maxItemsInEachRow = 10,
                    horizontalArrangement = Arrangement.spacedBy(4f.dp(designAdapter)),
                    verticalArrangement = Arrangement.spacedBy(10f.dp(designAdapter))
                ) {
                    // 槽位容器: one cell per slot of this floor, recording each cell's bounds for the
                    // swipe selection above.
                    SlotListItemContent(
                        floorSlots,
                        slotSelectData,
                        realItemWidthCache,
                        designAdapter,
                        rowBounds,
                        viewModel,
                        context,
                        onlineTip,
                        isBatchSelect,
                        changeSlotNo
                    )
                }
            }

        }

    }
}
