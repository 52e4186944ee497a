/*
 * Draws a pill-shaped on/off switch on a Canvas, animating the thumb position and the track color
 * toward whatever `checked` the parent passes in. A tap reports the inverse of the latest
 * `checked` through onCheckedChange. The drawing reads only `checked`, not switchOnState, so the
 * switch moves only after the parent passes the new value back. The tap handler reads `checked`
 * through rememberUpdatedState because the pointerInput(Unit) block starts once and is not
 * restarted on recomposition.
 */
package com.ys.background.common.ui.basicinfosetting

import android.annotation.SuppressLint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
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

/**
 * 自定义开关控件，支持动画效果和自定义样式
 * @param checked 开关状态
 * @param onCheckedChange 状态变化回调
 * @param modifier 布局修饰符
 * @param width 开关宽度
 * @param height 开关高度
 * @param checkedTrackColor 打开时的轨道颜色
 * @param uncheckedTrackColor 关闭时的轨道颜色
 * @param thumbPadding 滑块内边距
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
fun CommSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 90.dp,
    height: Dp = 45.dp,
    checkedTrackColor: Color = colorResource(R.color.background_main_color),
    uncheckedTrackColor: Color = Color(0xFFC7C7C7),
    thumbPadding: Dp = 2.dp
) {
    // 内部状态保持
    val switchOnState = remember { mutableStateOf(checked) }
    // Latest value from the parent, read by the tap handler.
    val currentChecked by rememberUpdatedState(checked)

    // 计算滑块最大偏移位置
    val maxLeftOffset = height / 2 - thumbPadding
    // maxLeftOffset doubles as the thumb radius. With the defaults 90x45dp and 2dp padding, the
    // radius is 22.5 - 2 = 20.5dp and the checked center is 90 - 20.5 - 2 = 67.5dp, so the thumb's
    // right edge sits at 88dp, one padding inside the track.
    val maxRightOffset = width - maxLeftOffset - thumbPadding

    // 动画计算滑块位置
    val thumbOffsetState = animateFloatAsState(
        targetValue = if (checked) {
            // The Canvas draws in pixels, so the target is converted from dp. The animated value
            // is used directly as the circle's center x.
            LocalDensity.current.run { maxRightOffset.toPx() }
        } else {
            // The unchecked center is radius plus padding, 20.5 + 2 = 22.5dp with the defaults, so
            // the left gap equals the padding, mirroring the right side.
            LocalDensity.current.run { (maxLeftOffset + thumbPadding).toPx() }
        }
    )

    // 动画计算轨道颜色
    val trackAnimationColor by animateColorAsState(
        targetValue = if (checked) checkedTrackColor else uncheckedTrackColor
    )

    // 绘制开关控件
    Canvas(modifier = modifier
        .size(width, height)
        .pointerInput(Unit) {
            // 处理点击事件
            detectTapGestures(
                onTap = {
                    switchOnState.value = !currentChecked
                    onCheckedChange(switchOnState.value)
                }
            )
        }
    ) {
        // 绘制轨道
        drawRoundRect(
            color = trackAnimationColor,
            cornerRadius = CornerRadius(
                height.toPx(),
                height.toPx()
            )
        )

        // 绘制滑块
        drawCircle(
            color = Color.White,
            radius = maxLeftOffset.toPx(),
            center = Offset(thumbOffsetState.value, size.height / 2)
        )
    }
}
