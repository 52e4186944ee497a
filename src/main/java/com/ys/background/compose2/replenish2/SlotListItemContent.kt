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
import com.ys.db.entity.SlotInfo
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Draws one bordered cell per slot in layerList, showing slot number and stock; selection comes
 * from slotSelectData matched by slotNo.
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
        // A linear search per slot, so drawing a layer costs layerList.size × selection size
        // comparisons.
        val manyBean = slotSelectData.value.find { it.slotNo == item.slotNo }
        // Selection is keyed by slotNo alone, so a different SlotInfo object with the same slotNo
        // still counts as selected.
        val isSelectCurrent = manyBean != null


        Column(
            modifier = Modifier.then(
                Modifier.width(realItemWidthCache.value)
                    // Record each slot's bounds so drag gestures can find the slot under the pointer
                    .onGloballyPositioned {
                        // Keyed by slotNo, so a repeated slotNo overwrites the earlier bounds;
                        // entries are never removed here when a slot leaves the list.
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
                // Edits are refused while the machine is online; the tip is shown instead of
                // changing selection.
                if (viewModel.machineOnline.value) {
                    YsUITools.showText(context, onlineTip)
                } else {
                    // In batch mode a tap goes to the view model's selection; otherwise it marks
                    // this single slot in changeSlotNo.
                    if (isBatchSelect.value) {
                        viewModel.selectedSolt(item)
                    } else {
                        changeSlotNo.value = item
                    }
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {
            // The label is formatted from slotNo together with the view model's slotNoCount.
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
                textAlign = TextAlign.Center,
                multiLine = true,
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = dp(
                    0.5f, designAdapter
                ),
                color = colorResource(
                    com.ys.res.R.color.background_border_line
                )
            )
            // Selected cells get a transparent stock background so the selection tint shows
            // through; unselected ones use separate colours for stock above zero and for zero or
            // negative stock.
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
