/*
 * Draws a two-option segmented toggle: a white rounded row holding two equal cells, where the cell
 * whose index equals selectedIndex gets the selected color and white text and the other gets the
 * unselected color and dark text. The component keeps no selection state of its own. A tap on the
 * other cell only reports its index through onSelectionChange, so the caller must pass the new
 * selectedIndex back for the highlight to move.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 灵活的切换开关组件
 * @param selectedIndex 当前选中的索引 (0 或 1)
 * @param onSelectionChange 选择变化回调 (0 或 1)
 * @param texts 两个选项的文本列表
 * @param selectedColorRes 选中时的背景颜色
 * @param unselectedColorRes 未选中时的背景颜色
 * @param cornerRadius 圆角半径 (px)，默认为4px
 * @param textStyle 文本样式
 */
@Composable
fun CustomToggleSwitch2(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    onSelectionChange: (Int) -> Unit,
    texts: List<String>,
    selectedColorRes: Int = R.color.background_bg_theme,
    unselectedColorRes: Int = R.color.white,
    cornerRadius: Float = 4f, // 使用px为单位
    textStyle: TextStyle = TextStyle.Default,
) {
    // The adapter read from the composition local is passed to every dp and sp conversion below.
    val desiner = DesignAdapter.LocalDesignAdapter.current
    // 确保texts列表有两个元素
    require(texts.size == 2) { "必须提供两个文本选项" }
    
    // The Float overload of RoundedCornerShape takes pixels, and this one shape rounds both the
    // outer row and each cell.
    val shape = RoundedCornerShape(cornerRadius)
    
    // 外层容器样式
    val containerModifier = modifier
        .fillMaxWidth()
        .padding(start = 12f.dp(desiner), top = 15f.dp(desiner), end = 12f.dp(desiner))
        .height(28f.dp(desiner))
        .background(color = Color.White, shape = shape)

    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Exactly two cells are drawn because the require above throws for any other list size; a
        // selectedIndex outside 0..1 leaves both cells unselected.
        texts.forEachIndexed { index, text ->
            val isSelected = index == selectedIndex
            // weight(1f) on both cells splits the padded row width evenly, e.g. a 300-wide row
            // minus 24 of side padding gives two cells of 138.
            val itemModifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .height(28f.dp(desiner))
                .clickable(
                    onClick = {
                        if (index != selectedIndex) {
                            // Tapping the already-selected cell does nothing, so the callback
                            // fires only on a change.
                            onSelectionChange(index)
                        }
                    }
                )

            // 选项样式
            val backgroundColor = if (isSelected) colorResource(selectedColorRes) else colorResource(unselectedColorRes)
            val itemBackground = itemModifier
                .background(
                    color = backgroundColor,
                    shape = shape
                )

            Box(
                modifier = itemBackground,
                contentAlignment = Alignment.Center
            ) {
                // The color given here overrides any color in textStyle, and the explicit 11 font
                // size overrides the style's size.
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle.copy(
                        color = if (isSelected) colorResource(R.color.white) else colorResource(R.color.color_3D3D3D)
                    ),
                    fontSize = 11f.sp(desiner),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
