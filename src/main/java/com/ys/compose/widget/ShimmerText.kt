/*
 * Draws text filled with a gradient band that sweeps horizontally across it in an endless loop. An
 * infinite transition animates a progress value from 0 to 1. Each value rebuilds a shader brush
 * whose band is shifted by that progress, and Text paints its glyphs with that brush through its
 * style.
 */
package com.ys.compose.widget

import android.graphics.Shader
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * With the default spec, each pass waits 500 ms and then runs 1500 ms at constant speed, and it
 * restarts from 0.
 */
@Composable
fun ShimmerText(
    text: String,
    color: Color = Color(0xFF2A2A2A),
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    fontSize: TextUnit = 33.sp,
    fontWeight: FontWeight = FontWeight.Bold,
    animationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(
        animation = tween(durationMillis = 1500, delayMillis = 500, easing = LinearEasing)
    )
) {
    //无限循环过渡状态
    val infiniteTransition = rememberInfiniteTransition()
    //根据动画规范animationSpec，对浮点值进行动画
    val shimmerProgress by infiniteTransition.animateFloat(
        initialValue = 0f, //随着时间动画播放，浮点值从initialValue变为targetValue
        targetValue = 1f,
        animationSpec = animationSpec,
        label = "ShimmerProgress"
    )

    // Stops fade from nearly invisible to full color and then to transparent. They are rebuilt
    // only when color changes.
    val brushColors = remember(color) {
        listOf(
            color.copy(alpha = 0.01f),
            color.copy(alpha = 0.8f),
            color,
            color.copy(alpha = 0.8f),
            Color.Transparent
        )
    }

    // Keyed on progress, so a new brush is created on every animated frame.
    val brush: ShaderBrush = remember(shimmerProgress) {
        object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                // The band is one text-width wide. For width 100 it spans -100..0 at progress 0
                // and 100..200 at progress 1. Outside the band the gradient clamps to its end
                // colors.
                return LinearGradientShader(
                    //将光泽效果的起点设置在文本左侧（-size.width），并随时间进行动画化
                    from = Offset(
                        -size.width + (size.width * 2 * shimmerProgress),
                        size.height / 2
                    ),
                    to = Offset(size.width * 2 * shimmerProgress, size.height / 2),
                    colors = brushColors
                )
            }
        }
    }

    // The fontSize, fontWeight and fixed 2.sp letterSpacing override the values in style.
    Text(
        text = text,
        modifier = modifier,
        style = style.copy(
            brush = brush,
            fontSize = fontSize,
            fontWeight = fontWeight,
            letterSpacing = 2.sp
        )
    )
}
