/*
 * Draws a downward-pointing chevron as two round-capped lines that meet at a point below the
 * centre of a square Canvas. The Canvas is `width` on each side, with 5dp of padding added below
 * it.
 */
package com.ys.compose.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ys.res.R

@Composable
fun DownwardArrowIcon(
    modifier: Modifier = Modifier,
    width: Dp = 30.dp,
    strokeWidth: Dp = 2.dp,
    color: Color = colorResource(R.color.background_arrow),
) {
    // For a 30dp width, the centre is at (15, 15) and the arms end at x = 15 ∓ 9, that is 6 and
    // 24, at y = 15. They meet at (15, 24), so the chevron fills only the lower middle of the
    // square.
    Canvas(
        modifier = modifier
            .padding(bottom = 5.dp)
            .size(width),
        onDraw = {
            val arrowWidth = width.toPx()
            val arrowHeight = arrowWidth // 箭头的高度与宽度相同

            // 计算线段的起点和终点
            val startX = arrowWidth / 2
            val startY = arrowWidth / 2

            val endX1 = startX - arrowWidth * 0.3f
            val endX2 = startX + arrowWidth * 0.3f
            val endY = startY + arrowHeight * 0.3f

            // 绘制左侧线段
            drawLine(
                color = color,
                start = Offset(endX1, startY),
                end = Offset(startX, endY),
                strokeWidth = strokeWidth.toPx(),
                cap = StrokeCap.Round
            )

            // 绘制右侧线段
            drawLine(
                color = color,
                start = Offset(startX, endY),
                end = Offset(endX2, startY),
                strokeWidth = strokeWidth.toPx(),
                cap = StrokeCap.Round
            )
        }
    )
}
