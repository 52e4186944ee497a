package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider

import com.ys.res.R

/**
 * 向下箭头悬浮气泡
 * @param modifier Modifier 修饰符
 * @param onDismiss () -> Unit 弹窗消失
 * @param offset IntOffset 偏移
 * @param arrowPosition Float 箭头位置（占内容宽度的比例）
 * @param arrowWidth Dp 箭头宽度
 * @param arrowHeight Dp 箭头高度
 * @param cornerRadius Dp 圆角
 * @param backgroundColor Color 背景色
 * @param content @Composable () -> Unit 内容
 */
@Composable
fun ArrowDownPopup(modifier: Modifier = Modifier, onDismiss:() -> Unit, offset: IntOffset = IntOffset(0, 0), arrowPosition: Float = 0.8f, arrowWidth: Dp = 24.dp, arrowHeight: Dp = 12.dp, cornerRadius: Dp = 10.dp, backgroundColor: Color = colorResource(R.color.background_popup_bg), content: @Composable () -> Unit) {

    Popup(popupPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,//anchor 定位区域
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // Horizontal position of the arrow inside the popup, as a fraction of the measured
            // width, truncated to whole pixels; e.g. width 200 with 0.8 gives 160.
            val arrowOffset = (popupContentSize.width * arrowPosition).toInt()

            // The result ignores anchorBounds and windowSize, so the popup is placed relative to
            // offset alone and is not clamped to the window. Dp values are used as raw pixel
            // counts here, with no density conversion.
            return IntOffset(
                x = offset.x - arrowOffset - (arrowWidth.value/2).toInt(),
                y = offset.y - popupContentSize.height - arrowHeight.value.toInt()// 放在偏移点上方
            )
        }

    }, onDismissRequest = onDismiss, content = {
        Box(modifier = modifier.background(backgroundColor, BubbleWithBottomArrowShape(arrowWidth, arrowHeight, arrowPosition, cornerRadius)).padding(bottom = 10.dp)) {
            // The bottom padding of 10.dp is fixed and does not follow arrowHeight.
            content()
        }

    })
}
