/*
 * Renders one labelled settings row: a bold title above a horizontal line holding a dropdown-style
 * box, an optional text field and an action button. The caller owns all state. The dropdown only
 * reports taps through onDropdownClick, and the text field shows inputValue and sends edits back
 * through onInputChange. The button keeps its own remembered last-tap time, which it uses to
 * ignore rapid repeat taps before calling onButtonClick.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * 通用组件：司机看板操作行
 * 样式：标题(30sp) + 下拉框(24sp) + [可选]输入框(24sp) + 按钮(24sp)
 */
@Composable
fun DriverBoardActionRow(
    label: String,
    dropdownText: String,
    onDropdownClick: () -> Unit,
    buttonText: String,
    onButtonClick: () -> Unit,
    buttonColor: Color = colorResource(R.color.background_bg_theme),
    // 可选的输入参数
    showInput: Boolean = false,
    inputValue: String = "",
    onInputChange: (String) -> Unit = {},
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // The title sits on its own line above the controls, left-aligned and top-stacked.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        BaseText(
            text = label,
            fontSize = 30f,
            weight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 10.dp)
        )

        // The dropdown box is weighted, so it takes whatever width is left after the fixed 100dp
        // input, the spacers and the button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 1. 下拉选择框
            Row(
                modifier = Modifier
                    .weight(1f) // 占据剩余空间
                    .clickable { onDropdownClick() }
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.background_border_line),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 15.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weighting the text pushes the arrow icon to the right edge of the box, and long
                // text is squeezed instead of the icon.
                BaseText(
                    text = dropdownText,
                    fontSize = 24f,
                    modifier = Modifier.weight(1f),
                )
                // The icon is decorative, and taps on it reach the parent box's clickable.
                Image(
                    painter = painterResource(R.mipmap.icon_pay_down),
                    contentDescription = "下拉",
                    modifier = Modifier.size(20.dp)
                )
            }

            // 2. 输入框
            if (showInput) {
                // The gap before the input is added only with the input, so hiding it does not
                // leave a double gap.
                Spacer(modifier = Modifier.width(10.dp))

                // The field is fully controlled: typed text appears only if onInputChange leads
                // the caller to pass the new value back as inputValue.
                OutlinedTextField(
                    value = inputValue,
                    onValueChange = onInputChange,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                    textStyle = TextStyle(fontSize = 24.sp),
                    modifier = Modifier
                        .width(100.dp)
                        .background(
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(5.dp)
                        ),
                    readOnly = false
                )
            }

            // This gap always separates the button from whichever control precedes it.
            Spacer(modifier = Modifier.width(10.dp))

            // 为每个按钮实例独立维护点击时间
            var lastClickTime by remember { mutableLongStateOf(0L) }

            // 按钮：1 秒内的重复点击被忽略
            BaseText(
                text = buttonText,
                fontSize = 24f,
                color = Color.White,
                modifier = Modifier
                    .background(
                        color = buttonColor,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .clickable {
                        // With lastClickTime starting at 0, the first tap always passes the check,
                        // since the current epoch time is far above 1000.
                        val currentTime = System.currentTimeMillis()
                        // Example: a tap at t fires, and a second tap at t+600 is ignored.
                        if (currentTime - lastClickTime >= 1000) {
                            onButtonClick()
                        }
                        // The time is stored even for ignored taps, so each tap restarts the
                        // window. After taps at t and t+600, a tap at t+1400 is also ignored,
                        // because it is only 800ms after the last one.
                        lastClickTime = currentTime
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp)
            )
        }
    }
}
