/*
 * Draws a downward-pointing chevron on a square Canvas. The composable sizes the Canvas to
 * iconSize and hands its parameters to the private DrawScope extension. That extension converts
 * the dp values to pixels and draws two round-capped strokes that meet below the centre.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DownwardArrowIcon(
    modifier: Modifier = Modifier,
    iconSize: Dp = 30.dp,
    strokeWidth: Dp = 2.dp,
    color: Color = Color.Black
) {
    Canvas(modifier = modifier.size(iconSize)) {
        // The geometry comes from iconSize, not from the Canvas's measured size. A caller modifier
        // that forces another size therefore leaves the chevron unscaled.
        drawDownwardArrow(iconSize, strokeWidth, color)
    }
}

private fun DrawScope.drawDownwardArrow(
    iconSize: Dp,
    strokeWidth: Dp,
    color: Color
) {
    val sizePx = iconSize.toPx()
    val centerX = sizePx / 2
    val centerY = sizePx / 2
    // Equal length and height give 45-degree sides. At 30 px the left stroke runs (6,15)→(15,24)
    // and the right stroke runs (15,24)→(24,15), so the chevron fills the band from mid-height
    // down to 80%.
    val lineLength = sizePx * 0.6f
    val lineHeight = sizePx * 0.6f

    // 왼쪽 사선
    drawLine(
        color = color,
        start = Offset(centerX - lineLength / 2, centerY),
        end = Offset(centerX, centerY + lineHeight / 2),
        strokeWidth = strokeWidth.toPx(),
        cap = StrokeCap.Round
    )

    // 오른쪽 사선
    drawLine(
        color = color,
        start = Offset(centerX, centerY + lineHeight / 2),
        end = Offset(centerX + lineLength / 2, centerY),
        strokeWidth = strokeWidth.toPx(),
        cap = StrokeCap.Round
    )
}
