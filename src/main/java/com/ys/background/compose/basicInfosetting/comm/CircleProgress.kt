/*
 * Draws a ring-shaped gauge with the value printed in its centre, animating toward each new input.
 * A remembered Animatable holds the fraction being shown and a LaunchedEffect moves it. Each
 * redraw reads that fraction to choose the arc colour, the arc length (drawn counterclockwise from
 * twelve o'clock) and the label.
 */
package com.ys.background.compose.basicInfosetting.comm

import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircleProgress(
    percentage: Float,
    size: Int = 100,
    strokeWidth: Dp = 16.dp,
    trackColor: Color = Color(0xFFDCDCDC),
    progressColor: Color = Color(0xFF00C21C),
    highlightColor: Color = Color(0xFFFF0000),
    threshold: Float = 0.8f,
    textColor: Color = Color.Black,
    textSize: Float = 24f // 文字大小（单位：像素）
) {
    // Starts at 0 and survives recomposition, so the first display animates up from empty and
    // later changes animate from the last value shown.
    val animatedPercentage = remember { Animatable(0f) }

    // A new percentage cancels the running tween and starts a one-second one toward the input
    // clamped to 0..1, so an input of 1.3 fills the ring.
    LaunchedEffect(percentage) {
        animatedPercentage.animateTo(
            targetValue = percentage.coerceIn(0f, 1f),
            animationSpec = tween(durationMillis = 1000)
        )
    }

    // This compares strictly against the animated value, so with threshold 0.8 and target 0.9 the
    // arc switches colour partway through the animation, while exactly 0.8 keeps the progress
    // colour.
    val color = if (animatedPercentage.value > threshold) highlightColor else progressColor

    Canvas(modifier = Modifier.size(size.dp)) {
        val center = Offset(this.size.width / 2f, this.size.height / 2f)

        // 背景圆弧
        drawArc(
            color = trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        )

        // 进度圆弧
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = -360f * animatedPercentage.value,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        )

        // 绘制百分比文本
        val canvas = drawContext.canvas.nativeCanvas
        // One decimal plus a literal percent sign, so 0.756 becomes "75.6%".
        val text = "%.1f%%".format(animatedPercentage.value * 100)
        val textPaint = Paint().apply {
            this.color = textColor.toArgb()
            this.textSize = textSize
            this.textAlign = android.graphics.Paint.Align.CENTER
        }

        // 计算文本位置（圆心）
        val textX = center.x
        // drawText positions the baseline, so shifting down by a third of the text size roughly
        // centres the glyphs; with 24 px the baseline sits 8 px below centre.
        val textY = center.y + (textSize / 3) // 调整垂直居中

        canvas.drawText(text, textX, textY, textPaint)
    }
}
