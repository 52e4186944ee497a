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
 * 向上箭头悬浮气泡：the counterpart of [ArrowDownPopup]; the bubble hangs below [offset] (root
 * coordinates in pixels) with its arrow pointing up at that point.
 * @param modifier Modifier 修饰符
 * @param onDismiss () -> Unit 弹窗消失
 * @param offset IntOffset 箭头所指的位置
 * @param arrowPosition Float 箭头位置（占内容宽度的比例）
 * @param arrowWidth Dp 箭头宽度
 * @param arrowHeight Dp 箭头高度
 * @param cornerRadius Dp 圆角
 * @param backgroundColor Color 背景色
 * @param content @Composable () -> Unit 内容
 */
@Composable
fun ArrowUpPopup(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    offset: IntOffset = IntOffset(0, 0),
    arrowPosition: Float = 0.2f,
    arrowWidth: Dp = 24.dp,
    arrowHeight: Dp = 12.dp,
    cornerRadius: Dp = 10.dp,
    backgroundColor: Color = colorResource(R.color.background_popup_bg),
    content: @Composable () -> Unit
) {
    // anchorBounds and windowSize are ignored, so the popup is placed by offset alone and is not
    // pushed back inside the window.
    Popup(popupPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // The arrow tip is placed on the offset point; the bubble hangs below it.
            val arrowOffset = (popupContentSize.width * arrowPosition).toInt()
            // Shifts left by the arrow's share of the width. For example, 200 px wide with
            // arrowPosition 0.2 puts the left edge 40 px left of offset.x. The top edge is
            // offset.y, where the up-pointing tip is drawn, and the content is padded down by
            // arrowHeight to clear the arrow.
            return IntOffset(
                x = offset.x - arrowOffset,
                y = offset.y
            )
        }
    }, onDismissRequest = onDismiss, content = {
        Box(
            modifier = modifier
                .background(backgroundColor, BubbleWithTopArrowShape(arrowWidth, arrowHeight, arrowPosition, cornerRadius))
                .padding(top = arrowHeight)
        ) {
            content()
        }
    })
}
