/*
 * Renders a form-style selector: an optional title above a bordered value row that opens a
 * dropdown of strings, with a Canvas-drawn chevron as its arrow. The outer Column records its own
 * measured width in dp into boxWidth, which then caps the title width and sets the dropdown menu
 * width to match the container. The value row reacts to taps only while isShowBorder is true; with
 * an empty list, a tap calls onDropdown with an empty string instead of opening the menu. Choosing
 * an item reports it through onDropdown and closes the menu. The caller owns showValue and must
 * pass the new value back for the row to change.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R

/**
 * 带标题的下拉控件
 * @param title 标题内容
 * @param showValue 显示值
 * @param dropdownList 下拉显示的值列表
 * @param onDropdown 回调
 * @param cornerRadius 下拉框圆角
 */
@Composable
fun TitleDropdownComposable(
    title: String,
    showValue: String,
    dropdownList: List<String>,
    cornerRadius: Float? = 5f,
    isShowBorder: Boolean = true,
    onDropdown: (String) -> Unit,
) {
    // Local remembered state: only a row tap sets it true, and a dismiss or an item selection sets
    // it false again.
    var showDropDown by remember { mutableStateOf(false) } // 下拉框显示状态
    // 外容器尺寸
    val boxWidth = remember { mutableIntStateOf(10) }
    // Density turns measured pixels into dp inside onSizeChanged; for example, 1080 px at density
    // 3 gives 360 dp, which is stored as an Int.
    val density = LocalDensity.current
    // 圆角
    val itemCornerRadius = cornerRadius ?: 5f
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // onSizeChanged runs after layout, so the first frame builds the title and menu widths
        // from boxWidth's initial value of 10 and recomposes once the real width arrives.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    boxWidth.intValue = with(density) { size.width.toDp().value.toInt() }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            if (title.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The maximum width leaves 30 dp of the container free; a 360 dp container
                    // allows up to 330 dp before the title wraps to a second line and then
                    // ellipsizes.
                    Text(
                        modifier = Modifier.widthIn(min = 30.dp, max = (boxWidth.intValue - 30).dp),
                        text = title,
                        fontSize = 20.sp,
                        color = colorResource(R.color.background_text),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            // 下拉显示
            Row(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .border(
                        1.dp,
                        colorResource(R.color.background_border_line),
                        RoundedCornerShape(itemCornerRadius.dp)
                    )
                    .background(
                        if (isShowBorder) colorResource(R.color.transparent) else colorResource(
                            R.color.background_main_bg
                        ),
                        RoundedCornerShape(itemCornerRadius.dp)
                    )
                    .clickable {
                        // isShowBorder acts as an enabled flag: when it is false, the row still
                        // receives clicks but ignores them, the arrow is hidden and the text uses
                        // the hide color.
                        if (isShowBorder) {
                            // An empty list never opens an empty menu; the callback gets "" so the
                            // caller still learns of the tap.
                            if (dropdownList.isEmpty()) {
                                onDropdown("")
                            } else {
                                showDropDown = true
                            }
                        }
                    }
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the value text all the width the arrow leaves, which keeps the
                // arrow pinned to the row's right edge.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = showValue,
                        fontSize = 22.sp,
                        color = colorResource(
                            if (isShowBorder) R.color.background_text else
                                R.color.background_text_hide
                        ),
                        modifier = Modifier
                            .padding(vertical = 15.dp),
                        lineHeight = 1.3.em,
                    )
                }
                if (isShowBorder) {
                    // 下箭头
                    DownwardArrowIcon(iconSize = 20.dp, strokeWidth = 2.dp)
                }
            }
            // 下拉显示
            DropdownMenu(
                expanded = showDropDown,
                onDismissRequest = { showDropDown = false },
                modifier = Modifier
                    .width(boxWidth.intValue.dp)
                    .heightIn(min = 30.dp, max = 300.dp)
                    .background(colorResource(R.color.white))
            ) {
                // Each item is compared with showValue and drawn at weight 500 on a match.
                // Duplicate strings all show as selected, and the callback only receives the
                // string, so it cannot tell them apart.
                dropdownList.forEach { item ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item,
                                color = colorResource(R.color.background_text),
                                fontSize = 22.sp,
                                modifier = Modifier,
                                fontWeight = (if (item == showValue) FontWeight(500) else FontWeight.Normal),
                            )
                        },
                        onClick = {
                            onDropdown(item)
                            showDropDown = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * 下箭头图标
 * @param iconSize 大小
 * @param color 颜色
 * @param strokeWidth 线条宽度
 */
@Composable
fun DownwardArrowIcon(
    modifier: Modifier = Modifier,
    iconSize: Dp = 30.dp,
    strokeWidth: Dp = 2.dp,
    color: Color = colorResource(R.color.background_border_line)
) {
    // The padding comes before size, so the drawing area stays iconSize square and the extra 5 dp
    // below makes the centred row show the chevron slightly raised.
    Canvas(
        modifier = modifier
            .padding(bottom = 5.dp)
            .size(iconSize)
    ) {
        // Both the height and the arm offsets come from the width, so the shape is always square.
        // With 20 dp at density 2, size is 40 px, half is 20 and xShortSize is 12. The strokes
        // then run (8,20)→(20,32)→(32,20), giving a V whose tip sits below the centre.
        val size = iconSize.toPx()
        val height = iconSize.toPx()
        val halfSize = size / 2
        val halfHeight = height / 2
        val xShortSize = size * 0.6f / 2
        val xShortHeight = size * 0.6f / 2
        drawLine(
            color = color,
            start = Offset(halfSize - xShortSize, halfHeight),
            end = Offset(halfSize, halfHeight + xShortHeight),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round,
        )
        // This mirrors the first stroke across the vertical centre line, and the round caps let
        // both strokes meet cleanly at the shared tip.
        drawLine(
            color = color,
            start = Offset(halfSize, halfHeight + xShortHeight),
            end = Offset(halfSize + xShortSize, halfHeight),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round,
        )
    }
}
