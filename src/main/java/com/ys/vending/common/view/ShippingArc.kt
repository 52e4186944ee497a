/*
 * Draws a circular progress arc on a full-size canvas that keeps spinning while its length follows
 * progress. An endless transition rotates the start angle, a short tween moves the sweep toward
 * the progress value, and the gradient's top color fades between two translucent blues as progress
 * changes.
 */
package com.ys.vending.common.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Two alpha variants of one blue; the composable picks one by progress and animates toward it.
 */
private val circleColorList =
    listOf(Color(0xFF1D97EC).copy(0.1f), Color(0xFF1D97EC).copy(0.3f))

@Composable
fun ShippingArc(
    modifier: Modifier = Modifier,
    progress: Int,
    strokeWidth: Float = 8f
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Restarts from 0 after each 1.2 s cycle, so the arc's start point keeps circling.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f, // 圆的角度范围为0-360度
        animationSpec = InfiniteRepeatableSpec( // 在一段时间内无限重复这段动画
            animation = tween(durationMillis = 1200), // 动画时长1.2s
        )
    )
    // Maps progress in percent to degrees: 50 gives 180 and 100 gives a full circle. The 150 ms
    // tween smooths each jump.
    val sweepDiff by animateFloatAsState(
        targetValue = progress * 3.6f,
        animationSpec = TweenSpec(durationMillis = 150),
    )
    // For non-negative progress the index flips every two steps: 2 gives 1, 4 gives 0 and 5 gives
    // 0.
    val colorIndex = remember(progress) { (progress shr 1) % circleColorList.size }
    val color by animateColorAsState(
        targetValue = circleColorList[colorIndex],
        animationSpec = TweenSpec(1000)
    )
    val brush = remember(color) {
        Brush.verticalGradient(listOf(color, Color(0xFF1D97EC)))
    }
    Canvas(modifier = modifier.fillMaxSize()) {
        // A 200 by 300 canvas gives radius 80, so the 160 square sits at (20, 70) and the arc is
        // centered.
        val radius = 0.4f * size.minDimension // 半径
        // 绘制弧
        drawArc(
            brush = brush,
            startAngle = angle,
            sweepAngle = sweepDiff, // 扫过的角度
            useCenter = false,
            topLeft = Offset((size.width - radius * 2) / 2f, (size.height - radius * 2) / 2f),
            size = Size(2 * radius, 2 * radius),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
    }
}
