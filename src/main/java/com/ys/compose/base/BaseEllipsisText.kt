/*
 * Draws a text inside a Box that places it by the given alignment and cuts it off with an ellipsis
 * after maxLines lines. The same alignment also picks the horizontal alignment of the text lines,
 * and the colour comes from a resource id read during composition.
 */
package com.ys.compose.base

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import com.ys.res.R

/**
 * 多行省略文本组件（默认最多2行，溢出显示省略号，末尾省略）
 * 支持高度尺寸自适应
 * 根据系统字体大小自动调整（Text组件默认为.sp单位）
 * 无状态，根据参数动态布局
 */
@Composable
fun BaseEllipsisText(
    text: String, // 显示文本
    modifier: Modifier = Modifier, // 具体修饰
    // 字体相关
    fontSize: TextUnit = TextUnit.Unspecified, // 字体大小（默认使用Text组件默认值）
    colorRes: Int = R.color.background_text_title_one, // 文本颜色
    // 布局相关
    maxLines: Int = 2, // 最多显示行数（默认2行）
    alignment: Alignment = Alignment.CenterStart, // 内部布局对齐
    // 其他
    fontWeight: FontWeight? = null, // 字体粗细
    lineHeight: TextUnit = 1.2.em  // 行间距为字体大小的1.2倍
) {
    // 转换alignment到对应的textAlign
    val textAlign = when (alignment) {
        // Only these three exact alignments are matched. Any other value, such as TopStart or
        // BottomEnd, falls to the else branch, so the lines are centred while the Box still puts
        // the text at that corner.
        Alignment.Center -> TextAlign.Center // 居中 → 文本居中
        // TextAlign.Left is absolute, so the lines stay left-aligned even in a right-to-left
        // layout, where the Box's CenterStart moves to the right side.
        Alignment.CenterStart -> TextAlign.Left // 左中 → 左对齐
        Alignment.CenterEnd -> TextAlign.Right // 右中 → 右对齐
        else -> TextAlign.Center // 默认居中
    }
    // Box容器作为对齐的载体
    // 1. 修饰符：外部传入的通用修饰符（尺寸、边距等）
    // 2. contentAlignment：内部内容的对齐方式（决定文本在Box内的位置）
    // 3. 内边距由外部modifier控制，保持组件无状态
    Box(
        modifier = modifier,
        contentAlignment = alignment
    ) {
        // 自适应高度：不强制高度，由maxLines和lineHeight决定实际高度，防止文字被截断
        Text(
            text = text,
            // 文本内容
            color = colorResource(id = colorRes),
            // 文本颜色（从资源获取）
            fontSize = fontSize,
            // 字体大小
            fontWeight = fontWeight,
            // 字体粗细
            textAlign = textAlign,
            // 文本对齐方式（由Box的alignment决定）
            lineHeight = lineHeight,
            // 行间距（默认预留1.2倍字体大小的空间）
            overflow = TextOverflow.Ellipsis,
            // 溢出显示省略号
            maxLines = maxLines,
        )
    }
}
