/*
 * Wraps a Material 3 single-line TextField at a fixed size given as plain Ints taken as dp, with a
 * gray rounded border drawn by the modifier. The field is fully controlled: valueParam is shown as
 * given and each edit only goes to onValueChange, so the caller must pass the new string back for
 * typing to appear. A null fontSize or keyboardType falls back to 30sp and KeyboardType.Text.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 自定义封装的TextField
 * @param modifier 修饰符，用于设置组件的外观和行为
 * @param width TextField的宽度
 * @param height TextField的高度
 * @param valueParam TextField的值
 * @param labelParam TextField的label
 * @param onValueChange 值改变回调
 */
@Composable
fun CommTextField(
    modifier: Modifier = Modifier,
    width:Int = 500,
    height:Int = 65,
    valueParam: String,
    labelParam: String ="",
    fontSize:Float? = 30f,
    keyboardType: KeyboardType? = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {

    // 根据是否有label决定标签类型
    val labelType: @Composable (() -> Unit)? = if (labelParam.isNotBlank()) {
        { Text(labelParam) }
    } else {
        // A whitespace-only label such as "  " also counts as blank here, so TextField gets no
        // label slot at all.
        null // 如果label为空，则不提供label
    }

    // The caller's modifier comes first and the size and border are appended after it. The
    // containers and indicator lines are transparent, so the border is the only visible outline,
    // and text and label turn gray when unfocused.
    TextField(
        modifier = modifier
            .height(height.dp)
            .width(width.dp)
            .border(1.dp, Color.Gray, RoundedCornerShape(10.dp)),
        value = valueParam,
        textStyle = TextStyle(fontSize = fontSize?.sp ?: 30f.sp),
        onValueChange = onValueChange,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType ?: KeyboardType.Text),
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Gray,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedLabelColor = Color.Black,
            unfocusedLabelColor = Color.Gray
        ),
        label = labelType,
    )
}
