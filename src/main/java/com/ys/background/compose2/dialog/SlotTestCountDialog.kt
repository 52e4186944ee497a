package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 设置槽位测试次数
 */
@Composable
fun SlotTestCountDialog(
    designAdapter: DesignAdapter,
    title: String,
    countTipText: String,
    textFieldValue: MutableState<TextFieldValue>,
    onCancel: () -> Unit,
    cancelText: String,
    onConfirm: (String) -> Unit,
    confirmText: String
) {
    // The dialog takes 80% of the available width, and all sizes below are scaled through
    // designAdapter.
    BaseDialog(widthFraction = 0.8f) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(dp(20f, designAdapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is capped at 100 design units tall and scrolls inside that cap, so a long
            // title cannot push the input and buttons out of the dialog.
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = dp(20f, designAdapter))
                    .heightIn(dp(10f, designAdapter), dp(100f, designAdapter))
                    .verticalScroll(rememberScrollState()),
                color = colorResource(R.color.background_bg_text),
                fontSize = sp(12f, designAdapter),
                fontWeight = FontWeight.Bold,
                style = TextStyle(lineHeight = 1.1.em)
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    countTipText + ": ",
                    color = colorResource(R.color.background_bg_text_child),
                    fontSize = sp(10f, designAdapter)
                )
                // The field is controlled through the caller's MutableState, so the typed value
                // survives recomposition and the caller can preset or read it. The numeric
                // keyboard only shapes the on-screen keys. The digit check in onValueChange is
                // what actually limits the content, for example against pasted text.
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { newValue ->
                        // 只允许输入数字
                        if (newValue.text.all { it.isDigit() } && newValue.text.length <= 3) {
                            // A rejected edit is simply not written back, so the field keeps its
                            // previous text. Only digit-only text of at most 3 characters is
                            // accepted, which holds the count in 0..999. Empty text passes the
                            // check, so the field can be cleared.
                            textFieldValue.value = newValue.copy(text = newValue.text)
                        }
                    },
                    modifier = Modifier
                        .width(dp(40f, designAdapter))
                        .wrapContentHeight()
                        .border(
                            dp(1f, designAdapter),
                            colorResource(R.color.background_border_line),
                            RoundedCornerShape(dp(5f, designAdapter))
                        )
                        .padding(
                            horizontal = dp(10f, designAdapter),
                            vertical = dp(6f, designAdapter)
                        ),
                    textStyle = TextStyle(
                        fontSize = sp(10f, designAdapter)
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }

            // Fixed vertical gap that separates the input row from the action buttons.
            Spacer(Modifier.size(dp(30f, designAdapter)))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons take weight 1f in the row and so split its width evenly. The
                // asymmetric paddings, 10 at the end here and 6 at the start on confirm, set the
                // gap between them. Padding placed before clickable keeps the gap outside the
                // touch area. The inner vertical padding comes after clickable and enlarges the
                // touch target.
                BaseText(
                    text = cancelText,
                    color = colorResource(R.color.background_bg_text),
                    fontSize = 12f,
                    isCenter = true,
                    modifier = Modifier
                        .padding(end = dp(10f, designAdapter))
                        .fillMaxWidth()
                        .weight(1f)
                        .border(
                            1.dp,
                            colorResource(R.color.background_border_line),
                            RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(
                            onClick = onCancel
                        )
                        .padding(
                            vertical = dp(13f, designAdapter)
                        )
                )
                BaseText(
                    text = confirmText,
                    color = colorResource(R.color.white),
                    fontSize = 12f,
                    isCenter = true,
                    modifier = Modifier
                        .padding(start = dp(6f, designAdapter))
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            color = colorResource(R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(
                            onClick = {
                                if (textFieldValue.value.text.isNotEmpty() && textFieldValue.value.text != "0") {
                                    // Confirm does nothing while the field is empty or holds
                                    // exactly "0", so the dialog stays open. Text such as "00" or
                                    // "007" is not caught by this check and is passed through
                                    // unchanged, leading zeros included. The value is handed over
                                    // as a string, and the caller parses it.
                                    onConfirm(textFieldValue.value.text)
                                }
                            }
                        )
                        .padding(
                            vertical = dp(13f, designAdapter)
                        )
                )
            }
        }
    }
}
