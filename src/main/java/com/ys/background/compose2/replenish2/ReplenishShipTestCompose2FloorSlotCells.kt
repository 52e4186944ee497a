/*
 * Draws one cell for each ShipTestBean of a floor inside a FlowRow: a label with the formatted
 * slot number, a divider, and a strip whose icon shows the test result. How a cell looks when
 * selected comes from slotSelectData combined with batch mode, and all cells share the width held
 * in realItemWidthCache. During layout each cell writes its parent-relative bounds into
 * itemBounds, and its result strip stores a root-relative anchor in a per-cell AtomicReference. A
 * tap on the cell goes straight to the view model. A tap on the strip goes through
 * ReplenishShipTestCompose2SlotCellClick, which reads that anchor to place the popup through
 * popupOffset and isShowPopup.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishShipTestViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.atomic.AtomicReference

/**
 * Content lambda for a FlowRow that draws one cell per slot in layerList, showing its slot number
 * and its ship-test result icon.
 */
internal class ReplenishShipTestCompose2FloorSlotCells(
    private val layerList: List<ShipTestBean>,
    private val slotSelectData: State<List<ShipTestBean>>,
    private val isBatchSelect: MutableState<Boolean>,
    private val realItemWidthCache: State<Dp>,
    private val designAdapter: DesignAdapter,
    private val itemBounds: MutableMap<Int, Rect>,
    private val viewModel: ReplenishShipTestViewModel,
    private val popupOffset: MutableState<IntOffset>,
    private val isShowPopup: MutableState<String>
) {

    /**
     * Each pass rebuilds every cell from the current state values, so a change in selection, batch
     * mode or item width redraws the whole row.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Cells are emitted in layerList order with no key() wrapper, so remembered values belong
        // to the position in the loop. The slotNo key on indexOffset gives a position a fresh
        // holder when a different slot lands there. The strip's debounce state has no key, so it
        // stays with the position even if the slot there changes. The index is used only to read
        // the item.
        layerList.indices.forEach { index ->
            val item = layerList[index]
            // A cell counts as selected only in batch mode; outside it, a slot left in
            // slotSelectData still draws unselected.
            val isSelect = slotSelectData.value.find { it.slotInfo.slotNo == item.slotInfo.slotNo } != null && isBatchSelect.value
            // Read once per composition and used both for choosing the icon and for building the
            // strip's click handler. That handler is recreated on each pass, so a changed result
            // reaches the click only after the cell recomposes with the new item.
            val testCode = item.testCode
            // Starts at (0, 0), so a click before the first layout pass would anchor the popup at
            // the root origin.
            val indexOffset = remember(item.slotInfo.slotNo) { AtomicReference<IntOffset?>(IntOffset(0, 0)) }
            // Width comes from realItemWidthCache, so every cell in the row shares one width.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .width(realItemWidthCache.value)
                    .onGloballyPositioned { coordinates ->
                        val rect = coordinates.boundsInParent()
                        // Keyed by slot number, so two items with the same slotNo overwrite each
                        // other's bounds. The bounds are relative to the parent, not the root.
                        itemBounds[item.slotInfo.slotNo] = rect
                    }
                    .border(
                        if (isSelect) dp(0.3f, designAdapter) else dp(0f, designAdapter),
                        colorResource(if (isSelect) R.color.background_bg_theme else R.color.background_bg_slot_bg),
                        RoundedCornerShape(dp(5f, designAdapter))
                    )
                    .background(
                        colorResource(if (isSelect) R.color.background_bg_theme_20 else R.color.background_bg_slot_bg),
                        RoundedCornerShape(dp(5f, designAdapter))
                    )
                    .clickable {
                        // In batch mode a tap toggles this slot through the view model. Otherwise
                        // the tap replaces the selection with this slot alone and asks for the
                        // confirm dialog.
                        if (isBatchSelect.value) {
                            //批量操作
                            viewModel.selectedSolt(item)
                        } else {
                            // Unlike the result strip, this tap has no debounce, so quick repeated
                            // taps each rewrite the selection. Assigning a new list also drops any
                            // slots left from an earlier batch selection: for example, a selection
                            // of three slots becomes just this one. selectedSolt is not called
                            // here, so nothing it does runs for this tap.
                            viewModel._slotSelectData.value = listOf(item)
                            // The flag is raised only after the selection is written, so the
                            // dialog opens with this slot as its only target.
                            viewModel.showTestConfirmDialog.value = true
                        }
                    }
            ) {
                // The label comes from the slot number and viewModel.slotNoCount, so a change in
                // the count can change how every label is formatted.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dp(5f, designAdapter)),
                    text = ConvertUtils.formatSlotString(
                        item.slotInfo.slotNo,
                        viewModel.slotNoCount.value
                    ),
                    color = colorResource(R.color.background_bg_text),
                    fontSize = 10f,
                    align = TextAlign.Center
                )
                // Sits between the label and the result strip. Its thickness goes through
                // designAdapter like the border and corner radii, so they all scale together.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = dp(0.5f, designAdapter),
                    color = colorResource(R.color.background_border_line)
                )

                // Bottom strip showing the test result. It takes its own debounced click, separate
                // from the cell's tap.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(dp(20f, designAdapter))
                            .onGloballyPositioned {
                                // Recomputed on every layout, so the popup anchor follows the
                                // strip when it moves.
                                val pointerInRoot = it.positionInRoot()
                                // 计算气泡基准位置（宽度 75%、高度 70% 处）
                                val anchorX = (pointerInRoot.x + (it.size.width * 0.75))
                                // For example, a strip at root (100, 200) sized 80x20 gives an
                                // anchor of (160, 214).
                                val anchorY = (pointerInRoot.y + (it.size.height * 0.7))
                                // The fractions are truncated toward zero when converted to Int.
                                indexOffset.set(IntOffset(anchorX.toInt(), anchorY.toInt()))
                            }
                            .clickable(
                                // 防抖点击（1000ms）
                                onClick = ReplenishShipTestCompose2SlotCellClick(
                                    1000,
                                    remember { mutableLongStateOf(0L) },
                                    isBatchSelect,
                                    viewModel,
                                    item,
                                    testCode,
                                    popupOffset,
                                    indexOffset,
                                    isShowPopup
                                )
                            )
                            .background(
                                colorResource(R.color.background_bg_stock_bg),
                                RoundedCornerShape(
                                bottomEnd = dp(5f, designAdapter),
                                bottomStart = dp(5f, designAdapter)
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Any testCode other than 1 or 2 falls back to the bar icon.
                    Image(
                        painter = painterResource(
                            when (testCode) {
                                //正常
                                1 -> R.mipmap.icon_ship_test_nomal
                                //异常
                                2 -> R.mipmap.icon_ship_test_fault
                                //未测试
                                else -> R.drawable.horizontal_bar
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(dp(12f, designAdapter))
                    )
                }
            }
        }
    }
}
