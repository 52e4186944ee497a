/*
 * Draws a full-width hint banner: a rounded, light-filled box with a thin border, holding a small
 * orange warning icon followed by the message text. Every size goes through dp with the design
 * adapter, so spacing scales with that adapter.
 */
package com.ys.background.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * 操作提示信息组件
 * @param message 提示文本内容
 */
@Composable
fun OperationHintBanner(message: String) {
    // Each dp() call below converts its design value with this adapter, read from the current
    // composition.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // Modifier order sets the layout: the first padding (10 start and end, 5 top, none at the
    // bottom) stays outside the fill. Background and border then share the same 4-unit rounded
    // shape, so the stroke follows the fill's corners. The last padding adds 4 units of space
    // inside the border.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(
                start = dp(10f, designAdapter),  // 左侧留白10dp
                top = dp(5f, designAdapter),    // 顶部留白5dp
                end = dp(10f, designAdapter)    // 右侧留白10dp
            )
            .background(
                color = Color(0xFFFFF3E0),         // 浅黄背景色（柔和提示色）
                shape = RoundedCornerShape(dp(4f, designAdapter))    // 4dp圆角
            )
            .border(
                width = dp(0.5f, designAdapter),            // 0.5dp细边框
                color = Color(0xFFFFCAA8),       // 浅橙边框色（与背景协调）
                shape = RoundedCornerShape(dp(4f, designAdapter))    // 边框圆角同背景
            )
            .padding(
                horizontal = dp(4f, designAdapter),
                vertical = dp(4f, designAdapter)
            ),             // 内边距4dp（控制内容间距）
        contentAlignment = Alignment.CenterStart  // 内容居左中
    ) {
        // The Row is not width-filling, so icon and text sit together at the start of the box with
        // 4 units between them. The icon's accessibility label stays the same whatever message is
        // shown.
        Row(
            horizontalArrangement = Arrangement.spacedBy(dp(4f, designAdapter)),  // 图标与文字间距4dp
            verticalAlignment = Alignment.CenterVertically  // 图标与文字垂直居中
        ) {
            // 警告图标（显眼的提示符号）
            Icon(
                imageVector = Icons.Default.Warning,  // 使用警告图标
                contentDescription = "警告提示",  // 无障碍描述
                modifier = Modifier.size(dp(10f, designAdapter)),  // 图标大小10dp
                tint = Color(0xFFFF9800)  // 橙色图标（醒目）
            )

            // 提示文本
            BaseText(
                text =message,
                color = colorResource(R.color.color_FF8539),

                fontSize = 13f,
                weight = FontWeight.Medium,
            )
        }
    }
}
