/*
 * Draws a right-aligned row that pairs a label with a white, rounded selector box showing the
 * current value and an up or down arrow, and tapping the box opens a dropdown of caller-supplied
 * integers. One remembered expanded flag is the only local state: the arrow and the DropdownMenu
 * read it, while the box click, the outside-tap dismissal and each item click write it. Picking an
 * item reports the integer through onOptionSelected and closes the menu.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The text parameter is shown exactly as given and is not derived from eachLayerDialogList, so the
 * caller must pass the new value after handling onOptionSelected for the box to show the choice.
 */
@Composable
fun LayoutTitleDropdownMenu2(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    color: Color = Color(0xFF616564),
    eachLayerDialogList: List<Int>,
    onOptionSelected: (Int) -> Unit
) {

    // The same flag picks the arrow icon and opens the menu, so the two always agree; remember
    // keeps it across recompositions.
    var showEachLayerDialog by remember { mutableStateOf(false) } // 控制下拉框显示与隐藏

    // Every dp and sp size below is computed through this adapter, so the adapter provided higher
    // up controls all of these dimensions.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because softWrap is false, long titles do not wrap at spaces; they are cut with an
        // ellipsis at the 150 width cap, even though maxLines allows 2.
        Text(
            modifier = Modifier.widthIn(max = 150f.dp(designAdapter)),
            text = title, color = color,
            fontSize = 11f.sp(designAdapter),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2
        )

        Spacer(
            modifier = Modifier.width(6f.dp(designAdapter))
        )

        // The click toggles the flag rather than setting it, so a second tap on the box closes an
        // open menu. The minimum width of 47 equals the menu width set below.
        Row(
            modifier = Modifier
                .widthIn(min = 47f.dp(designAdapter))
                .height(27f.dp(designAdapter))
                .background(
                    Color.White,
                    shape = RoundedCornerShape(5f.dp(designAdapter))
                )
                .clickable { showEachLayerDialog = !showEachLayerDialog }, // 点击展开下拉框
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically // 文字和箭头居中对齐
        ) {
            // The font size goes to BaseText as a plain 11f, not through sp(designAdapter) as the
            // title's does.
            BaseText(
                text = text,
                color = Color(0xFF313635),
                fontSize = 11f
            )

            Spacer(modifier = Modifier.width(5f.dp(designAdapter)))

            Image(
                painter = painterResource(if (showEachLayerDialog) R.mipmap.ic_background_login_up else R.mipmap.ic_background_login_down), // 箭头图标
                contentDescription = "",
                modifier = Modifier.size(10f.dp(designAdapter))
            )

            // 下拉框
            DropdownMenu(
                expanded = showEachLayerDialog,
                onDismissRequest = { showEachLayerDialog = false }, // 点击外部关闭下拉框
                modifier = Modifier
                    .width(47f.dp(designAdapter))
                    .background(Color.White),
                offset = DpOffset(
                    x = 0f.dp(designAdapter),  // 水平偏移
                    y = 1f.dp(designAdapter)   // 垂直偏移，正值往下移，负值往上移
                ),
            ) {
                // Each integer becomes an item labelled with its decimal string. An empty list
                // opens an empty menu, and duplicate values give separate items that report the
                // same number.
                eachLayerDialogList.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            BaseText(
                                text = "$option",
                                color = Color.Black,
                                fontSize = 11f
                            )
                        },
                        onClick = {
                            onOptionSelected.invoke(option)
                            showEachLayerDialog = false // 关闭下拉框
                        }
                    )
                }
            }
        }

    }
}
