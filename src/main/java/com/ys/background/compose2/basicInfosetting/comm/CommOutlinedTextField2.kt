/*
 * Provides two outlined text inputs, sized and styled through the DesignAdapter taken from
 * composition. CommOutlinedTextField2 keeps its own TextFieldValue so it can control the cursor.
 * Each edit must pass a length check and an optional full-string regex before that state changes
 * and the caller's onValueChange runs, while a LaunchedEffect copies any new external value back
 * in with the selection clamped. With autoFocus it requests focus, moves the cursor to the end
 * and, on Android 7.1 and below, shows the soft keyboard after a delay.
 * CommOutlinedTextFieldMultiLine2 holds no text state and forwards only edits within maxLength.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.ui.text.font.FontWeight
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextIndent
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.delay

/**
 * 自定义的通用外框式输入框，支持密码模式和最大长度限制，且完全基于像素进行UI设计适配
 * @param modifier 输入框外层修饰符
 * @param value 当前显示的文本内容
 * @param placeholder 输入框的提示文本，默认为空字符串
 * @param height 输入框的高度（未使用），默认为267
 * @param width 输入框的宽度（未使用），默认为56
 * @param offset 输入框的偏移量（未使用），默认为0
 * @param onValueChange 文本变化回调函数，每次输入内容变化时触发
 * @param isPassword 是否为密码模式，为true时显示密码输入样式（以圆点隐藏输入内容），为false时显示普通文本输入，默认为false
 * @param singleLine 是否为单行模式，为true时输入框为单行且不允许手动折行（true单行模式下可横向滚动、false多行模式下会自动折行、且不可横向滚动），默认为false
 * @param keyboardType 键盘输入类型，可指定为数字、文本、邮箱等类型，从而自动弹出对应的键盘键位，默认为 KeyboardType.Text
 * @param maxLength 最大输入长度限制，默认为 Int.MAX_VALUE
 * @param cornerRadius 圆角半径，默认为 4px
 * @param autoFocus 输入框是否自动获取焦点，默认为 false
 * @param useRegex 是否启用正则表达式匹配, 默认不启用
 * @param regex 启用正则匹配时输入内容必须完整匹配的正则表达式，默认空字符串
 */
@Composable
fun CommOutlinedTextField2(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    height: Int = 267,
    width: Int = 56,
    offset: Int = 0,
    onValueChange: (String) -> Unit,
    isPassword: Boolean = false,
    singleLine: Boolean = false,
    keyboardType: KeyboardType? = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
    cornerRadius: Float = 4f,
    autoFocus: Boolean = false,
    useRegex: Boolean = false, // 是否启用正则表达式匹配
    regex: String = ""
) {
    // Remembered so the same requester stays attached to the field across recompositions, which
    // the autoFocus effect relies on when it calls requestFocus.
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    val context = LocalContext.current // 注意这里context 是 InputMethodManager的context
    val contextView = LocalView.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The remembered lambda asks the InputMethodManager to show the keyboard for the view captured
    // at first composition; the derivedStateOf reads no state, so .value keeps returning that same
    // lambda.
    val forceShowKeyboard = remember { derivedStateOf { { showContext: Context ->
        (showContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(contextView, InputMethodManager.SHOW_IMPLICIT)
    } } }
    // Keyed on autoFocus, so toggling it rebuilds the state from the current value: for value
    // "abc" the cursor starts at 3 when autoFocus is true and at 0 otherwise.
    val valueTextFieldValue = remember(autoFocus) {
            mutableStateOf(TextFieldValue(value, if (autoFocus) TextRange(value.length) else TextRange.Zero))
    }
    // Runs on first composition and whenever the caller passes a new value; when the change came
    // from typing, onValueChange already stored the same text, so the comparison below skips it
    // and the user's selection is kept.
    LaunchedEffect(value) {
            val newLackLength = value.length
            // 只在 value 与当前文本不同时才更新文本和光标
            if (valueTextFieldValue.value.text != value) {
                // The old selection may point past the end of a shorter incoming text, so it is
                // clamped before being reused.
                val currentSelection = valueTextFieldValue.value.selection
                // 保留原有光标位置，但确保不超过新文本长度
                val newSelection = when {
                    // Example: text "abcdef" with the cursor at 6 replaced by "abc" (length 3)
                    // collapses the cursor to 3.
                    currentSelection.start > newLackLength -> TextRange(newLackLength)
                    // Example: selection 1..5 with new text length 3 becomes 1..3, keeping its
                    // start.
                    currentSelection.end > newLackLength -> TextRange(currentSelection.start, newLackLength)
                    else -> currentSelection
                }
                // Replaces text and selection together so the field never holds a selection
                // outside its text.
                valueTextFieldValue.value = valueTextFieldValue.value.copy(
                    text = value,
                    selection = newSelection
                )
            }
    }
    // Runs after composition, when the focusRequester is already attached through the modifier,
    // and again each time autoFocus changes.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            focusRequester.requestFocus()
            // 将光标移动到文本末尾
            valueTextFieldValue.value = valueTextFieldValue.value.copy(
                selection = TextRange(valueTextFieldValue.value.text.length)
            )
            // 旧版本系统上延迟片刻后再主动弹出软键盘
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {//针对 Android 7.1 及以下
                // Only on API 25 and below; the keyboard is shown explicitly 100 ms after focus
                // was requested.
                delay(100L)
                forceShowKeyboard.value.invoke(context)
            }
        }
    }
    // 键盘选项
    val keyboardoOptions = KeyboardOptions(keyboardType = keyboardType ?: KeyboardType.Text, imeAction = ImeAction.Done)
    // 密码显示模式处理：当为密码模式时显示为密文，否则显示为普通文本
    val visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None
    // Reading the state here makes this composable recompose whenever the text or selection
    // changes.
    val textFieldValue = valueTextFieldValue.value
    // 创建OutlinedTextField组件，用于实现带边框样式的输入字段
    OutlinedTextField(
        value = textFieldValue,
        onValueChange = { newValue: TextFieldValue ->
        // 只在文本长度不超过最大限制时才接受输入
            if (newValue.text.length <= maxLength) {
                // 如果启用了正则匹配
                if (useRegex) {
                    // Matches the whole text, not a substring: with regex "\\d*" the text "12" is
                    // accepted and "1a" rejected. The Regex is built again on every edit, and
                    // clearing the field is accepted only if the pattern matches an empty string.
                    val matches = Regex(regex).matches(newValue.text)
                    if (matches) {
                        // 更新状态
                        valueTextFieldValue.value = newValue
                        // The caller is notified only after local state is updated. A rejected
                        // edit does neither, so the field keeps showing the previous text; a paste
                        // that would exceed maxLength is dropped whole rather than truncated, e.g.
                        // maxLength 4 with "abcd" rejects "abcde".
                        onValueChange(newValue.text)
                    }
                } else {
                    // 不启用正则匹配，直接更新
                    valueTextFieldValue.value = newValue
                    // Without regex only the length check applies, and both the local state and
                    // the caller see every accepted edit.
                    onValueChange(newValue.text)
                }
            }
        },
        modifier =  Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .focusRequester(focusRequester) // 赋予焦点
            .onFocusChanged { focusState -> 
                // 当获得焦点时，将光标移动到文本末尾
                if (focusState.isFocused && autoFocus) {
                    // Fires every time the field gains focus while autoFocus is true, including
                    // focus from a tap, and collapses the selection to the end of the text.
                    valueTextFieldValue.value = valueTextFieldValue.value.copy(selection = TextRange(valueTextFieldValue.value.text.length))
                }
            }
            .then(modifier), // 输入框外层修饰符
        enabled = true, // 是否启用输入框，设置为启用
        readOnly = false, // 设置输入框是否可编辑
        textStyle = TextStyle(// 文本样式
            color = colorResource(R.color.background_bg_text), // 文本颜色为背景文本颜色
            fontSize = sp(11f, designAdapter),
            textIndent = TextIndent(firstLine = sp(4f, designAdapter), restLine = sp(4f, designAdapter))
        ),
        label = null, // 输入框的标签文本
        placeholder = { // 输入框的提示内容，当内容为空时显示
            BaseText(
                modifier = Modifier.padding(start = dp(2f, designAdapter)), // 起始内边距
                text = placeholder, // 占位符内容
                fontSize = 11f,
                color = colorResource(R.color.background_bg_edit_hint), // 文本颜色为背景文本编辑提示颜色
                weight = FontWeight.Normal,
            )
        },
        leadingIcon = null,
        trailingIcon = null,
        prefix = null,
        suffix = null,
        supportingText = null,
        isError = false,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardoOptions,
        singleLine = singleLine, // 是否为直行模式还是多可折行行模式
        maxLines = if (singleLine) 1 else Int.MAX_VALUE,
        minLines = 1,
        interactionSource = null,
        shape = RoundedCornerShape(dp(cornerRadius, designAdapter)),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorResource(R.color.background_bg_theme), // 光标颜色（系统主题色）
            focusedBorderColor = colorResource(R.color.background_bg_theme), // 获得焦点时边框颜色（系统主题色）
            unfocusedBorderColor = colorResource(R.color.background_bg_strock_height)
        )
    )
}

/**
 * 自定义的多行输入框，支持输入的最大长度限制，且完全基于像素进行UI设计适配
 * @param modifier 输入框外层修饰符
 * @param value 当前显示的文本内容
 * @param placeholder 输入框的提示文本，当内容为空时显示，默认为空字符串
 * @param width 输入框的宽度，默认为300
 * @param height 输入框的高度，默认为200
 * @param endPadding 输入框末端内边距，默认为0
 * @param onValueChange 文本变化回调函数，每次输入内容变化时触发
 * @param keyboardType 键盘输入类型，可指定为数字、文本、邮箱等类型，默认为 KeyboardType.Text
 * @param maxLength 最大输入长度限制，默认为1000
 */
@Composable
fun CommOutlinedTextFieldMultiLine2(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    width: Float = 300f,
    height: Float = 200f, // 高度（经 designAdapter 换算）
    endPadding: Float = 0f, // 末端内边距
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType? = KeyboardType.Text,
    maxLength: Int = 1000,
) {
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    // The width, height, end padding and font size below are all passed through dp or sp with this
    // adapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // 计算输入类型
    val keyboardoOptions = KeyboardOptions(keyboardType = keyboardType ?: KeyboardType.Text, imeAction = ImeAction.Default)
    // 创建OutlinedTextField组件
    OutlinedTextField(
        value = value,
        onValueChange = { newValue -> // 限制最大输入长度为传入的maxLength参数
            if (newValue.length <= maxLength) {
                // The field shows the caller's string directly, so an edit beyond maxLength is
                // dropped entirely, not truncated. For example, with the default 1000 a paste
                // giving 1001 characters leaves the text unchanged, because the caller's value
                // never updates.
                onValueChange(newValue)
            }
        }, modifier = modifier
            .width(dp(width, designAdapter))
            .height(dp(height, designAdapter))
            .padding(end =dp(endPadding, designAdapter)),
        enabled = true, // 是否启用输入框，设置为启用
        readOnly = false, // 设置输入框是否可编辑
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = sp(24f, designAdapter),
        ),
        label = null, // 输入框的标签文本
        placeholder = { // 输入框的提示内容，当内容为空时显示
            BaseText(text = placeholder, fontSize = 24f, color = colorResource(R.color.background_gray_color))
        },
        leadingIcon = null,
        trailingIcon = null,
        supportingText = null,
        isError = false,
        visualTransformation = VisualTransformation.None,
        keyboardOptions = keyboardoOptions,
        singleLine = false,
        maxLines = Int.MAX_VALUE, // 无限制
        minLines = 1,
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorResource(R.color.background_bg_theme), // 光标颜色（系统主题色）
            focusedBorderColor = colorResource(R.color.background_bg_theme), // 获得焦点时边框颜色（系统主题色）
            unfocusedBorderColor = colorResource(R.color.background_bg_strock_height)
        )
    )
}
