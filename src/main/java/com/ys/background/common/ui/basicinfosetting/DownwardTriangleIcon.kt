/*
 * Fills a downward-pointing triangle whose apex sits at the bottom centre and whose base spans the
 * whole top edge, so the shape stretches to the Canvas bounds.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
fun DownwardTriangleIcon(
    modifier: Modifier = Modifier,
    color: Color = Color.Black
) {
    // The Canvas width is 1.5 times its height.
    Canvas(modifier = modifier.aspectRatio(1.5f)) {
        drawDownwardTriangle(color)
    }
}

private fun DrawScope.drawDownwardTriangle(color: Color) {
    // On a 60×40 canvas the path runs (30,40)→(0,0)→(60,0) and then closes.
    val path = Path().apply {
        moveTo(size.width / 2f, size.height)
        lineTo(0f, 0f)
        lineTo(size.width, 0f)
        close()
    }

    drawPath(path = path, color = color)
}
