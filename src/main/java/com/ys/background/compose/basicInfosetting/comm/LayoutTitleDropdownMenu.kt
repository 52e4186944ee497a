/*
 * Draws a settings row with a title on the left and a bordered selector box on the right that
 * opens a dropdown of integer options. The open/closed flag is kept inside the composable, but the
 * chosen value is only reported through the callback, so the box keeps showing the caller's text
 * until the caller recomposes it with a new one.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.DownwardTriangleIcon
import com.ys.compose.base.BaseText

/**
 * Each entry of eachLayerDialogList becomes one menu item; an empty list still opens an empty
 * menu, and duplicate values show as separate items that report the same number.
 */
@Composable
fun LayoutTitleDropdownMenu(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    eachLayerDialogList: List<Int>,
    onOptionSelected: (Int) -> Unit,
) {
    // Only this composition holds this flag, and the caller is never told whether the menu is
    // open; plain remember does not survive activity recreation.
    var showEachLayerDialog by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The weight gives the title all the width left over after the fixed 300dp selector, so
        // long titles shrink instead of pushing the selector off screen.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            //要添加层数
            BaseText(text = title, fontSize = 24f)
        }

        // A click toggles the menu; start padding is zero here because the text below adds its own
        // 15dp inset.
        Row(
            modifier = Modifier
                .clickable { showEachLayerDialog = !showEachLayerDialog }
                .width(300.dp)
                .height(65.dp)
                .border(
                    1.dp,
                    Color.Gray,
                    RoundedCornerShape(5.dp)
                ) // 添加圆角边框
                .padding(top = 10.dp, bottom = 10.dp, start = 0.dp, end = 20.dp), // 添加内边距
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseText(text = text, fontSize = 24f, align = TextAlign.Left, modifier = Modifier.padding(start = 15.dp))
            // The weighted spacer pushes the triangle icon to the right edge, kept 20dp from the
            // border by the row's end padding.
            Spacer(modifier = Modifier.weight(1f))
            DownwardTriangleIcon(
                modifier = Modifier.size(24.dp),
                color = Color.Gray
            )

            // Placed inside the clickable row so the menu anchors to it, matching its 300dp width
            // and dropping 10dp below.
            DropdownMenu(
                modifier = Modifier
                    .background(Color.White)
                    .width(300.dp),
                expanded = showEachLayerDialog,
                onDismissRequest = { showEachLayerDialog = false },
                offset = DpOffset(x = 0.dp, y = 10.dp)
            ) {
                // Selecting reports the value first and then closes the menu; a value of 3 is
                // shown as "3" via toString.
                eachLayerDialogList.forEach { layer ->
                    DropdownMenuItem(
                        text = {
                            BaseText(
                                text = layer.toString(),
                                color = Color.Black,
                                fontSize = 30f
                            )
                        },
                        onClick = {
                            onOptionSelected(layer)
                            showEachLayerDialog = false
                        }
                    )
                }
            }
        }
    }
}
