/*
 * Joins three pieces into one styled string and shows it in a left-aligned Text, with font size
 * and optional line height scaled through the DesignAdapter.
 */
package com.ys.compose.base

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.withStyle

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.ProvideDesignAdapter
import com.ys.ui.sp

/**
 * The pieces appear as substance, hintText, substance1, not in parameter order: ("Pay ", "now",
 * "Total: ") renders "Pay Total: now".
 */
@Composable
fun PartialGreenText(substance: String, substance1: String,hintText:String,color: Color = colorResource(R.color.background_bg_text),size:Float = 24f,lineHeight:Float = 0f) {
    val annotatedString = buildAnnotatedString {
        // 添加第一部分，使用默认样式
        append(substance)
        // 添加第二部分，使用提示文字颜色
        withStyle(style = SpanStyle(color = colorResource(R.color.hint_text_color))) {
            // This span's own color overrides the color argument, which still colors the other two
            // pieces.
            append(hintText)
        }
        // 添加第三部分，保持默认颜色，并加粗
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            // Sets only the weight, so substance1 keeps the color argument.
            append(substance1)
        }
    }
    // 使用 DesignAdapter 包裹
    ProvideDesignAdapter {
        // Read inside the ProvideDesignAdapter block and used for both sp conversions below.
        val adapter = DesignAdapter.LocalDesignAdapter.current
        // 使用Text组件显示拼接后的文字
        Text(
            text = annotatedString,
            color = color,
            textAlign = TextAlign.Left,
            fontWeight = FontWeight.Normal,
            lineHeight = if(lineHeight>0) {
                lineHeight.sp(adapter)
            }else {
                // Zero, the default, or any negative lineHeight lands here, leaving line height to
                // the text style.
                TextUnit.Unspecified
            },
            fontSize = size.sp(adapter)
        )
    }

}
