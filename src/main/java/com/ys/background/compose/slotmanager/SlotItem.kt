package com.ys.background.compose.slotmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * One slot card of the slot manager layer row: slot number and goods name, a merge or split mark
 * when the slot can be merged or split. Tapping reports the slot with its new selection state.
 */
@Composable
fun SlotItem(
    slotInfo: WrapSlotInfo,
    width: Dp,
    isSelected: Boolean,
    enableMerge: Boolean,
    enableSplit: Boolean,
    isSlotSettingMode: Boolean,
    onItemClick: (WrapSlotInfo, Boolean) -> Unit
) {
    // Unselected cards keep a transparent 2 dp border, so the shape matches the selected look.
    val borderColor = if (isSelected) colorResource(R.color.background_main_color) else Color.Transparent
    Column(
        modifier = Modifier
            .width(width)
            .height(100.dp)
            .background(
                if (isSelected) colorResource(R.color.background_inventory_selected_bg) else Color.White,
                RoundedCornerShape(8.dp)
            )
            .border(2.dp, borderColor, RoundedCornerShape(8.dp))
            .clickable { onItemClick(slotInfo, !isSelected) }
            .padding(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BaseText(text = slotInfo.slotNo.toString(), fontSize = 18f)
        // A slot without goods shows an empty name.
        BaseText(text = slotInfo.slotInfo.goodsName ?: "", fontSize = 14f, color = Color.Gray)
        // In slot setting mode the merge and split marks are hidden, since the layout is fixed.
        if (!isSlotSettingMode && (enableMerge || enableSplit)) {
            // When both marks apply, the split mark wins.
            BaseText(
                text = if (enableSplit) "⇔" else "⊕",
                fontSize = 14f,
                color = colorResource(R.color.background_main_color)
            )
        }
    }
}
