/*
 * Draws a two-option segmented switch in a rounded, gray-bordered row and reports taps to the
 * caller. It keeps no selection state, so the caller must store the index passed to
 * onSelectionChange and recompose with it, or the display never changes.
 */
package com.ys.background.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 自定义两个单选的开关控件
 * 选中切换
 * 支持自定义颜色、圆角半径、文本样式和点击逻辑
 * @param modifier 自定义 Modifier
 * @param selectedIndex 当前选中的索引（默认为 0）
 * @param onSelectionChange 切换选中状态的回调
 * @param texts 包含两个文本选项的列表
 * @param selectedColor 选中状态的颜色（默认为红色）
 * @param unselectedColor 未选中状态的颜色（默认为白色）
 * @param cornerRadius 圆角半径（默认为 50.dp）
 * @param textStyle 自定义文本样式（默认为 TextStyle.Default）
 */
@Composable
fun CustomToggleSwitch(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    onSelectionChange: (Int) -> Unit,
    texts: List<String>,
    selectedColor: Color = Color.Red,
    unselectedColor: Color = Color.White,
    cornerRadius: Dp = 50.dp,
    textStyle: TextStyle = TextStyle.Default
) {
    // Any other list size throws IllegalArgumentException during composition instead of drawing a
    // partial switch.
    require(texts.size == 2) { "必须提供两个文本选项" }

    // Clipping before the border keeps the segment backgrounds inside the rounded corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .border(1.dp, Color.Gray, RoundedCornerShape(cornerRadius)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Clickable and background come before padding, so both the tap area and the fill cover
        // the padding.
        texts.forEachIndexed { index, text ->
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(60.dp)
                    .clickable {
                        // Tapping the selected segment does nothing. If selectedIndex is neither 0
                        // nor 1, both segments look unselected and either tap fires the callback.
                        if (index != selectedIndex) {
                            onSelectionChange(index)
                        }
                    }
                    .background(if (index == selectedIndex) selectedColor else unselectedColor)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Text colors are swapped, so with the defaults a selected segment shows white
                // text on red. The explicit fontSize overrides any size in textStyle.
                Text(
                    text = text,
                    fontSize = 26.sp,
                    style = textStyle.copy(
                        color = if (index == selectedIndex) unselectedColor else selectedColor
                    ),
                )
            }
        }
    }
}
