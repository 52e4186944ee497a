/*
 * Renders a single-line-height password box whose text lives in a locally remembered
 * TextFieldState, reporting each change to the caller as a String through onValueChange. Two
 * remembered flags drive the look: focus picks the border colour, and the eye icon's toggle
 * switches both the icon image and whether characters are masked. The decorator overlays a
 * placeholder while the text is empty and reserves room on the right for the eye icon. Sizes are
 * passed through dp and sp together with the DesignAdapter taken from the composition.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextIndent

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 密码输入框
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    type: KeyboardType? = KeyboardType.Text,
    placeholder: String = "",
    onValueChange: (String) -> Unit
) {
    // The text is owned here and never hoisted, so the caller cannot set or clear it and only sees
    // it through onValueChange.
    val state = remember { TextFieldState() }
    // 状态管理：密码是否可见或不可见
    var passwordVisible by remember { mutableStateOf(false) }
    // Mirrors the field's focus so that the border can switch to the theme colour while focused.
    var selected by remember { mutableStateOf(false) }
    // A null type falls back to KeyboardType.Text, so the keyboard type is never left unset; the
    // options are rebuilt on every recomposition.
    val keyboardoptions = KeyboardOptions(
        keyboardType = type ?: KeyboardType.Text,
        imeAction = ImeAction.Done
    )
    // The same adapter is passed to every dp and sp call below.
    val designAdapter = DesignAdapter.localDesignAdapter.current

    // 文本监听器
    LaunchedEffect(state.text) {
        // The effect is keyed on the text, so it restarts whenever the text changes; it also runs
        // on first composition, so the caller first receives an empty string.
        onValueChange(state.text.toString())
    }
    // The caller's modifier is chained after the full width and the 27.5 height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dp(27.5f, designAdapter))
            .then(modifier)
    ) {
        // The field fills the outer Box, so the border and the decoration cover the whole
        // 27.5-high area.
        BasicSecureTextField(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .onFocusEvent { event ->
                    selected = event.isFocused
                }
                .border(
                    dp(0.3f, designAdapter),
                    if (selected) colorResource(R.color.background_bg_theme) else colorResource(R.color.background_bg_strock_height),
                    RoundedCornerShape(
                        dp(4f, designAdapter)
                    )
                ),
            textStyle = TextStyle(
                color = colorResource(R.color.background_bg_text),
                fontSize = sp(11f, designAdapter),
                textIndent = TextIndent(
                    sp(4f, designAdapter),
                    sp(4f, designAdapter),
                )
            ),
            keyboardOptions = keyboardoptions,
            decorator = object : TextFieldDecorator {
                // Draws the placeholder, the text and the eye icon around the inner text field.
                @Composable
                override fun Decoration(innerTextField: @Composable (() -> Unit)) {
                    // The placeholder/text box and the icon are siblings, aligned to the start and
                    // end of this Box respectively.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // An end padding of 30 keeps the text clear of the 28-wide icon aligned at
                        // CenterEnd.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(
                                    start = dp(8f, designAdapter),
                                    end = dp(30f, designAdapter)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Reads the live state, so the placeholder disappears as soon as the
                            // first character is typed.
                            if (state.text.isEmpty()) {
                                // The placeholder is composed before innerTextField in the same
                                // TopStart box, so it sits underneath the cursor and text.
                                BaseText(
                                    modifier = Modifier.padding(start = dp(2f, designAdapter)),
                                    text = placeholder,
                                    color = colorResource(R.color.background_bg_edit_hint),
                                    fontSize = 11f,
                                    weight = FontWeight.Normal)
                            }
                            // Without this call the typed text and cursor would not be drawn.
                            innerTextField()
                        }
                        // eye 图标
                        Icon(
                            painter = painterResource(if (passwordVisible) R.mipmap.icon_eye_open else R.mipmap.icon_eye_close),
                            contentDescription = "Toggle password visibility",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(dp(28f, designAdapter))
                                .padding(
                                    dp(8f, designAdapter)
                                )
                                .clickable {
                                    passwordVisible = !passwordVisible  // 点击切换密码展示或隐藏
                                }
                        )
                    }

                }
            },
            cursorBrush = SolidColor(colorResource(R.color.background_bg_theme)),
            // 根据状态变量来显示密码，可见或不可见
            textObfuscationMode = if (passwordVisible) TextObfuscationMode.Visible else TextObfuscationMode.RevealLastTyped
        )
    }
}
