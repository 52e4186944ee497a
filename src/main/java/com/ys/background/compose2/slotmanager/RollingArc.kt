/*
 * Draws two animated progress indicators with Compose. RollingArc shows a spinning gradient arc
 * whose sweep follows a 0–100 progress value, with the slot id centred on it. RollingLine draws up
 * to 100 curved dashed segments around the canvas centre, plus the percentage as text. pointX and
 * pointY turn a radius and an angle into screen coordinates for RollingLine. RollingLine reads the
 * canvas centre from state that its own draw pass writes, so its paths only become centred after a
 * later recomposition.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp as designSp
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun RollingArc(modifier: Modifier = Modifier, progress: Int, currentSlotId: String) {
    // rotate runs from 0 to 360 every 1500 ms and is used as the arc's start angle, so the arc
    // keeps spinning even when progress does not change.
    val infiniteTransition = rememberInfiniteTransition()
    // 通过 Infinite Animation处理无限动画逻辑
    val rotate by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 1500),
        )
    )

    val ui = DesignAdapter.LocalDesignAdapter.current
    val cornerDp = 8.0F.dp(ui)
    // remember keeps the corner radius from the first composition, so later changes to the adapter
    // do not reach the shape.
    val arcNewW = remember { cornerDp }
    // Turns percent into degrees: progress 50 gives a 180° sweep, eased over 150 ms.
    val endProgress by animateFloatAsState(progress * 3.6f, tween(150))
    val brushColors = listOf<Color>(Color(0xFF04C360), Color(0xFF43B988))
    // The index is progress/2 % 2, so the colour switches every two percent: progress 0–1 picks
    // the first green and 2–3 the second, with each change fading over 1000 ms.
    val brushEndColor by animateColorAsState(brushColors[(progress/2 % brushColors.size)],
        animationSpec = tween(1000))

    // The infinite offsets stretch the gradient from the bottom-left corner to the top-right
    // corner of the box.
    Box(modifier = modifier
        .size(130.0F.dp(ui))
        .background(
            Brush.linearGradient(
                listOf(
                    Color.DarkGray.copy(alpha = 0.2F),
                    Color.Black.copy(alpha = 0.4F)
                ),
                start = Offset(0.0F, Float.POSITIVE_INFINITY),
                end = Offset(Float.POSITIVE_INFINITY, 0.0F)
            ),
            RoundedCornerShape(arcNewW)
        )
    ) {
        // 绘制区域
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
        ) {
            val width = size.width
            val height = size.height
            val radius = min(width, height)

            val arcType = 0.4F             // 圆弧的类型 Offset and Stroke
            // The arc's diameter is 0.8 of the shorter side. For a 130×130 px canvas, shopRadius
            // is 52 and the 104 px square starts at (13, 13).
            val shopRadius = radius * arcType

            val foreBrush = Brush.verticalGradient(listOf(
                brushEndColor, Color.White))

            // The stroke width is 8 raw pixels and is not scaled through the design adapter.
            drawArc(
                brush = foreBrush, startAngle = rotate,
                sweepAngle = endProgress,   // 圆弧扫过的角度
                style = Stroke(
                    width = 8.0F, cap = StrokeCap.Round
                ),
                useCenter = false, // 不连接中心
                topLeft = Offset((width - shopRadius * 2) / 2, (height - shopRadius * 2) / 2),
                size = Size(shopRadius * 2, shopRadius * 2)
            )

        }

        Text(
            text = currentSlotId,
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(brush = Brush.linearGradient(
                    colors=listOf(brushEndColor, Color.White)),
                fontSize = 15.0F.designSp(ui), letterSpacing = 1.0F.designSp(ui))
        )
    }
}

@Composable
fun RollingLine(modifier: Modifier, progress: Int) {
    // Both values start at 0, so the first composition builds its paths around the origin. The
    // draw pass then writes the real centre, and that state change recomposes the paths at the
    // right place.
    var centerX = remember { mutableFloatStateOf(0f) }
    var centerY = remember { mutableFloatStateOf(0f) }
    // Uses a quarter of the larger centre coordinate. On an 800×400 canvas the centre is (400,
    // 200), so radius is 100 and psRadius is 400.
    val radius = centerX.floatValue.coerceAtLeast(centerY.floatValue) * 1 / 4
    val psRadius = radius + 300.0F
    val textMeasure = rememberTextMeasurer()

    // Segment i starts at i·3.6° and ends at 90 + (i+1)·3.6°, so each curve covers 93.6° and
    // overlaps its neighbours.
    val paths: Array<Path> = Array(100){
        Path().apply {
            // 先把当前Path定位到圆周上
            val oldDegree = it * 3.6F
            moveTo(pointX(radius, centerX.floatValue, oldDegree),
                pointY(radius, centerY.floatValue, oldDegree))

            val newDegree = (it + 1) * 3.6F
            // Even and odd segments swap the 45° and 55° offsets between the control point's x and
            // y, which makes the bends alternate.
            val pstDegree = if (it % 2 == 0)
                45F else 55F
            val lineDegree = if (it % 2 == 0)
                55F else 45F

            // 确定曲线的control点
            quadraticBezierTo(pointX(psRadius, centerX.floatValue,
                oldDegree + pstDegree),
                pointY(psRadius, centerY.floatValue,
                    oldDegree + lineDegree),
                pointX(radius, centerX.floatValue, 90F + newDegree),
                pointY(radius, centerY.floatValue, 90F + newDegree))
        }
    }

    val colors = listOf(Color(0xFFFF1D1D), Color(0xFFFFCF93),
        Color(0xFFFFEBE7), Color(0xFF39E7FF), Color(0xFF43B988))
    // 构建背景页面
    Canvas(modifier = modifier
        .background(Color.Black)) {

        centerX.floatValue = Offset(size.center.x, size.center.y).x
        centerY.floatValue = Offset(size.center.x, size.center.y).y

        // 展示当前的圆环
        paths.forEachIndexed() { index, path ->
            if (index < progress) {
                // Only the first progress segments are drawn, with alpha equal to progress/100
                // capped at 1. Progress 30 draws 30 segments at alpha 0.3.
                drawPath(
                    path = path,
                    brush = Brush.linearGradient(
                        colors
                    ),
                    alpha = min(progress / 100.0f, 1.0f),
                    style = Stroke(width = 3.0f, cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(5F, 5F))),
                )
            }
        }

        // The text is offset a fixed 50 px left and 30 px up from the centre, not by its measured
        // size.
        drawText(textMeasure, progress.toString() + "%", topLeft =Offset(centerX.floatValue-50, centerY.floatValue-30),
            style = TextStyle(color = Color.White, fontSize = 25.sp, drawStyle = Stroke(width = 1.0F, cap = StrokeCap.Round)))

    }
}

// 向量计算的三角函数逻辑
fun pointX(radius: Float, centerX: Float, angle: Float) : Float {
    // Subtracting cos puts 0° left of the centre, and subtracting sin in pointY puts 90° above it,
    // so angles increase clockwise on screen.
    return centerX - cos(Math.toRadians(angle.toDouble())).toFloat() * radius
}
fun pointY(radius: Float, centerY: Float, angle: Float) : Float {
    return centerY - sin(Math.toRadians(angle.toDouble())).toFloat() * radius
}
