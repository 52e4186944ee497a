/*
 * Draws a pill-shaped on/off switch on a Canvas. A white circular thumb slides between the two
 * ends of a rounded track, and the track colour fades between two colours. Both the thumb position
 * and the colour are animated from the `checked` argument. A tap reports the opposite of the
 * latest `checked` through `onCheckedChange`, so the drawing only moves once the parent passes the
 * new value back in.
 */
package com.ys.compose.widget

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ys.res.R

@Composable
fun CommSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 90.dp,  // 设置总宽度
    height: Dp = 45.dp, // 设置总高度
    checkedColor: Color = colorResource(R.color.background_main_color), // 打开状态轨道颜色
    uncheckedColor: Color = Color(0xFFE8EBE9), // 关闭状态轨道颜色
    thumbPadding: Dp = 2.dp // 滑块的内边距,安排滑块与轨道边缘的距离
) {
    // Local copy of the checked flag. It is set on each tap and re-synced from the parent below,
    // but the drawing reads `checked` rather than this copy.
    val checkedState = remember { mutableStateOf(checked) }
    // Latest value from the parent, read by the tap handler.
    val currentChecked by rememberUpdatedState(checked)

    // Keyed on `checked`, so this runs again whenever the parent supplies a different value.
    LaunchedEffect(key1 = checked) {
        checkedState.value = checked
    }

    // With the defaults (height 45dp, padding 2dp), the radius is 22.5 - 2 = 20.5dp.
    val thumbRadius = height / 2 - thumbPadding // 计算滑块的半径
    // This is the thumb centre's x when checked; with the defaults it is 90 - 20.5 - 2 = 67.5dp.
    val thumbEnd = width - thumbRadius - thumbPadding // 计算滑块的终点位置
    val density = LocalDensity.current
    val targetThumbPosition =  if (checked) {
        with(density){thumbEnd.toPx()}
    } else {
        // The unchecked centre x is the radius plus padding, 22.5dp with the defaults, so the
        // thumb edge sits one padding from the left edge.
        with(density){(thumbRadius + thumbPadding).toPx()}
    }

    val thumbPosition by animateFloatAsState(targetValue = targetThumbPosition) // 动画滑块位置

    val trackColor by animateColorAsState(targetValue = if (checked) checkedColor else uncheckedColor) // 动画轨道颜色

    Canvas(
        modifier = modifier
            .size(width, height)
            .pointerInput(Unit) {
                // `pointerInput(Unit)` never restarts this handler, so it reads `currentChecked`
                // to see the parent's latest value instead of the one captured when the handler
                // started.
                detectTapGestures(onTap = {
                    checkedState.value = !currentChecked
                    onCheckedChange(checkedState.value) // Notify the parent composable
                })
            },
        onDraw = {
            // 绘制背景轨道
            drawRoundRect(
                color = trackColor,
                cornerRadius = CornerRadius(height.toPx(), height.toPx()) // 圆角
            )

            // 绘制滑块
            drawCircle(
                color = Color.White,
                radius = thumbRadius.toPx(),
                center = Offset(thumbPosition, size.height / 2)
            )
        }
    )
}
