/*
 * Wraps the Material3 OutlinedTextField in a fixed-size input with a placeholder, optional
 * password masking and a cap on text length. The caller owns the text through value and
 * onValueChange. A remembered FocusRequester and a focus flag let a tap or a focus change request
 * focus again.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * Width, height and endPadding are plain integers read as dp. The end padding is applied after the
 * size, so it shrinks the inner field rather than widening it.
 */
@Composable
fun CommOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    width: Int = 300,
    height: Int = 65,
    endPadding: Int = 0,
    onValueChange: (String) -> Unit,
    isPassword: Boolean = false,
    singleLine: Boolean = true,
    keyboardType: KeyboardType? = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE
) {
    // The requester is remembered so the same instance stays attached to the modifier across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // The flag mirrors the latest onFocusChanged result and is also the key for the LaunchedEffect
    // below.
    var isFocused by remember { mutableStateOf(false) }

    // Password mode always uses KeyboardType.Password and ignores keyboardType; a null
    // keyboardType falls back to Text.
    val keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password)
    else KeyboardOptions(keyboardType = keyboardType ?: KeyboardType.Text)
    // Masking only changes what is drawn; onValueChange still receives the plain text.
    val visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None

    OutlinedTextField(
        value = value,
        onValueChange = {
            // Input longer than maxLength is ignored
            if (it.length <= maxLength) {
                // A change is applied whole or not at all. With maxLength 4 and value "abcd",
                // typing "e" gives "abcde" (length 5), so it is dropped. A paste that would pass
                // the cap is also rejected, not cut short.
                onValueChange(it)
            }
        },
        modifier = modifier
            .width(width.dp)
            .height(height.dp)
            .padding(end = endPadding.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
            }
            .clickable {
                // A tap asks for focus through the requester.
                focusRequester.requestFocus()
            }
            .onKeyEvent { false },
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = 24.sp
        ),
        placeholder = {
            BaseText(
                text = placeholder,
                color = colorResource(R.color.background_gray_color),
                fontSize = 24f
            )
        },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorResource(R.color.background_main_color),
            focusedBorderColor = colorResource(R.color.background_main_color),
            unfocusedBorderColor = colorResource(R.color.background_gray_color)
        )
    )

    // The effect restarts on each change of isFocused. When the flag turns true it requests focus
    // again; when it turns false it does nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            focusRequester.requestFocus()
        }
    }
}
