/*
 * Draws an upward chevron on a square Canvas from two round-capped line segments that meet at a
 * top apex.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.Canvas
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
fun UpwardArrowIcon2(
    modifier: Modifier = Modifier,
    size: Dp = 30.dp,
    strokeWidth: Dp = 2.dp,
    color: Color = colorResource(id = R.color.background_bg_theme)
) {
    // Inside the Canvas lambda, size still means the Dp parameter and is turned into pixels with
    // toPx(). Each arm spans 0.3 of the size across and up from the centre. For 30 px the left end
    // is at (6,15), the apex at (15,6) and the right end at (24,15).
    Canvas(modifier = modifier.size(size)) {
        // 绘制上箭头（向上指向）
        drawLine(
            color = color,
            start = Offset(x = size.toPx() / 2 - size.toPx() * 0.6f / 2, y = size.toPx() / 2),
            end = Offset(x = size.toPx() / 2, y = size.toPx() / 2 - size.toPx() * 0.6f / 2),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        drawLine(
            color = color,
            start = Offset(x = size.toPx() / 2, y = size.toPx() / 2 - size.toPx() * 0.6f / 2),
            end = Offset(x = size.toPx() / 2 + size.toPx() * 0.6f / 2, y = size.toPx() / 2),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    }
}
