/*
 * A password login field built on Compose's secure text field, with every size scaled through a
 * design adapter. The text lives in a remembered TextFieldState that the field edits directly. An
 * effect keyed on that text passes each new value to the caller as a String, so the caller reads
 * the text but never sets it. Two more remembered flags drive the look: focus switches the border
 * colour, and the eye icon switches between hidden and visible characters. The decorator lays out
 * a leading image, the placeholder or text area, and the toggle icon in one row.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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

import com.ys.compose.base.BaseText
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.res.R

/**
 * A null type falls back to NumberPassword, the same as the default. onValueChange always gets the
 * whole current text, not just the change.
 */
@Composable
fun PasswordTextFieldLogin(
    modifier: Modifier = Modifier,
    type: KeyboardType? = KeyboardType.NumberPassword,
    placeholder : String = "",
    onValueChange: (String) -> Unit
) {
    // The state is remembered without a key, so it keeps its text across recompositions but starts
    // empty whenever the field enters composition again.
    val state = remember { TextFieldState() }
    // Starts false, so characters begin hidden and the closed-eye icon shows; tapping the icon
    // flips it.
    var showPassword by remember { mutableStateOf(false) }
    // The border is always 1 unit wide and only its colour changes with this flag, so gaining
    // focus does not shift the layout.
    var isFocused by remember { mutableStateOf(false) }
    val keyboardOptions = KeyboardOptions(
        keyboardType = type ?: KeyboardType.NumberPassword,
        imeAction = ImeAction.Default
    )

    // Read from a composition local; the dp and sp extension calls below turn the design's float
    // sizes into real units through it.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    // 使用LaunchedEffect监听文本变化并触发回调
    LaunchedEffect(state.text) {
        // The effect restarts whenever the key state.text changes, and it also runs on first
        // composition. So the caller is called once with the initial empty text, then after each
        // edit.
        onValueChange(state.text.toString())
    }

    // The caller's modifier is chained after the built-in background, border, height and padding,
    // so it adds to the 50-unit box rather than replacing those settings.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.background_bg_slot_bg),
                shape = RoundedCornerShape(6.0f.dp(designAdapter))
            )
            .border(
                width = 1.0f.dp(designAdapter),
                color = if (isFocused) colorResource(R.color.background_bg_theme) else colorResource(R.color.transparent),
                shape = RoundedCornerShape(6.0f.dp(designAdapter))
            )
            .height(50.0f.dp(designAdapter))
            .padding(start = 16.5f.dp(designAdapter), end = 23.0f.dp(designAdapter))
            .then(modifier),
        contentAlignment = Alignment.TopStart

    )
    {
        BasicSecureTextField(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .onFocusEvent { focusState ->
                    isFocused = focusState.isFocused
                },
            decorator = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 密码图标
                    Image(
                        painter = painterResource(R.drawable.ic_bkg_login_pwd),
                        contentDescription = "密码图标",
                        modifier = Modifier.size(18.0f.dp(designAdapter))
                    )

                    // The icons and spacer take fixed widths. The weighted Box takes whatever
                    // width is left inside the row.
                    Spacer(modifier = Modifier.width(3.5f.dp(designAdapter)))

                    // 文本输入区域
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    ) {
                        // 显示提示文本
                        if (state.text.isEmpty()) {
                            // The placeholder sits behind the inner field in the same Box and
                            // shows only while the text is empty. Its 13f size is not passed
                            // through the design adapter.
                            BaseText(
                                text = placeholder, fontSize = 13f, color = colorResource(R.color.background_text_title_three))
                        }

                        // The decorator must call this for the typed characters and the cursor to
                        // render.
                        innerTextField()
                    }

                    // 密码可见性切换图标
                    Icon(
                        painter = painterResource(
                            if (showPassword) R.mipmap.icon_eye_open
                            else R.mipmap.icon_eye_close
                        ),
                        contentDescription = "Toggle password visibility",
                        modifier = Modifier
                            .size(14.0f.dp(designAdapter))
                            .clickable { showPassword = !showPassword },
                        tint = colorResource(R.color.background_text_title_three)
                    )
                }
            },
            textStyle = TextStyle(
                color = colorResource(R.color.background_text_title_one),
                fontSize = 14f.sp(designAdapter)
            ),
            keyboardOptions = keyboardOptions,
            textObfuscationMode = if (showPassword) TextObfuscationMode.Visible else TextObfuscationMode.Hidden,
            cursorBrush = SolidColor(colorResource(R.color.background_bg_theme))
        )
    }
}
