/*
 * Draws a filled downward triangle kept 1.5 times as wide as tall.
 */
package com.ys.compose.base

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path

@Composable
fun DownwardTriangleIcon(modifier: Modifier = Modifier, color: Color = Color.Black) {
    Canvas(modifier = modifier.aspectRatio(1.5f)) {
        val path = Path().apply {
            // Apex at bottom centre, base along the top edge: a 30×20 canvas gives (15,20), (0,0),
            // (30,0).
            moveTo(size.width / 2f, size.height)
            lineTo(0f, 0f)
            lineTo(size.width, 0f)
            close()
        }
        drawPath(path, color)
    }
}
