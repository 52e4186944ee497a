/*
 * Shows a Material 3 outlined text field that keeps its own TextFieldValue state, seeded from
 * inputContent and passed through the caller's onValueFilter on every edit. Colors come from color
 * resource ids, and the hint text appears only while the field is empty.
 */
package com.ys.compose.base

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.ys.res.R

/**
 * 基础文本框
 */
@Composable
fun BaseTextField(
    inputContent: String,
    inputTip: String = "",
    fontSize: TextUnit = TextUnit.Unspecified,
    cornerRadius: Dp = 10.dp,
    textAlign: TextAlign = TextAlign.Center,
    @ColorRes textColorRes: Int = R.color.background_bg_text,
    @ColorRes focusedBorderColorRes: Int = R.color.background_bg_theme,
    @ColorRes cursorColorRes: Int = R.color.background_border_line,
    @ColorRes unfocusedBorderColorRes: Int = R.color.background_bg_strock_height,
    keyboardType: KeyboardType = KeyboardType.Unspecified,
    modifier: Modifier = Modifier,
    isSingleLine: Boolean = true,
    onValueFilter: (String) -> String
) {
    // Starts empty, and the real text arrives only after the effect below has run, so the first
    // composition draws an empty field.
    val textFieldValue = remember { mutableStateOf(TextFieldValue()) }

    // Reruns only when inputContent changes, replacing any local edits with the new text and
    // putting the cursor after its last character; typing alone never triggers it because edits do
    // not change inputContent.
    LaunchedEffect(inputContent) {
        textFieldValue.value = TextFieldValue(inputContent, TextRange(inputContent.length))
    }

    // Each edit runs the raw text through onValueFilter and always puts the cursor at the end of
    // the result: typing a digit into "ab" with a filter that drops digits keeps "ab" with
    // selection 2, even if the caret was in the middle. The filtered text stays local unless the
    // caller feeds it back as inputContent.
    OutlinedTextField(
        value = textFieldValue.value,
        onValueChange = {
            val newText = onValueFilter(it.text)
            textFieldValue.value = it.copy(
                text = newText,
                selection = TextRange(newText.length)
            )
        },
        modifier = modifier,
        // 设置只读状态
        readOnly = false,
        // 设置文本样式
        textStyle = TextStyle(
            color = colorResource(id = textColorRes),
            fontSize = fontSize,
            textAlign = textAlign
        ),
        // 占位提示文本Composable
        placeholder = {
            if (textFieldValue.value.text.isEmpty()) {
                // Uses a fixed hint color and a single line, and is cut with an ellipsis when
                // inputTip is too long.
                Text(
                    text = inputTip,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.background_border_line),
                    fontSize = fontSize,
                    textAlign = textAlign,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        },
        // 设置键盘选项
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        // 设置单行显示
        singleLine = isSingleLine,
        // 设置文本框形状
        shape = RoundedCornerShape(cornerRadius),
        // 设置文本框颜色
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = colorResource(id = focusedBorderColorRes),
            unfocusedBorderColor = colorResource(id = unfocusedBorderColorRes),
            cursorColor = colorResource(id = cursorColorRes),
        ),
    )
}
