package com.ys.background.compose2.replenish2

import android.content.Context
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.compose.base.BaseText
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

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
        // A floor with no entry in the grouped map is treated as empty, and the whole card is then
        // skipped.
        val floorSlots = (groupedNavigationSlots.value)[floor] ?: emptyList<SlotInfo>()
        // 滑动选中当前层级的格子信息
        val rowBounds = remember { mutableMapOf<Int, Rect>() }
        // 滑动时可进行选中和取消选中
        var lastTouchedItem by remember { mutableStateOf<SlotInfo?>(null) }

        fun handleSwipePosition(position: Offset) {
            // 找出当前触摸是否命中某个格子
            val hit = floorSlots.firstOrNull {
                // A slot whose bounds have not been reported yet through onBoundsSat is never hit.
                // The map is keyed by slotNo, so slots sharing a slotNo overwrite each other's
                // rect.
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

        if (floorSlots.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .padding(bottom = 5f.dp(designAdapter))
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        rowWidth.value = Dp(size.width.toFloat())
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
                                    // The floor index is stored (0-based) to open the fill-floor
                                    // dialog for this floor.
                                    showLayerFillDialog.intValue = floor
                                }),
                            text = LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_replenish_inventory_fill_floor",
                                R.string.bg_replenish_fill_floor
                            ),
                            color = colorResource(id = R.color.background_bg_theme),
                            fontSize = 10f,
                            singleLine = true
                        )
                    }
                }
                FlowRow(
                    modifier = Modifier
                        .then(
                            if (isBatchSelect.value) Modifier
                                .pointerInput(Unit) {
                                    // The loop runs for as long as the pointerInput modifier is
                                    // attached. It is keyed on Unit, so it is only attached while
                                    // isBatchSelect is true. Leaving batch mode swaps in a plain
                                    // Modifier, and that cancels the loop.
                                    awaitPointerEventScope {
                                        while (true) {
                                            val event =
                                                awaitPointerEvent(PointerEventPass.Initial)
                                            val offset =
                                                event.changes.firstOrNull()?.position ?: continue
                                            handleSwipePosition(offset)
                                            // Every change is consumed after handling. While batch
                                            // select is on, children never receive the touch, so
                                            // their onClick does not also toggle the slot a second
                                            // time.
                                            event.changes.forEach { it.consume() }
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
                    floorSlots.forEach { slot ->
                        // 槽位容器
                        SlotItem(
                            slot = slot,
                            isKilographOnly = slot.productId in slotSelectData.value.map { it.productId } && !isBatchSelect.value,
                            isSelected = slot == slotSelectData.value.firstOrNull(),
                            itemWidth = realItemWidthCache.value,
                            scaleUtils = designAdapter,
                            slotInfo = slot,
                            onBoundsSat = { rect ->
                                rowBounds[slot.slotNo] = rect
                            },
                            onClick = { s, adapter, c ->
                                replenishInventoryTilItemCompose2(
                                    context,
                                    onlineTip,
                                    isBatchSelect,
                                    slot,
                                    viewModel,
                                    changeSlotNo,
                                    slotSelectData,
                                    adapter
                                )
                            })
                    }
                }
            }

        }

    }
}
