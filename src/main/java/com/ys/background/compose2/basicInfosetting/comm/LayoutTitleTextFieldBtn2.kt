/*
 * Draws a settings input block: a title line above a text field with a tappable button to its
 * right. The text is hoisted, so the caller owns value and gets edits through onValueChange, while
 * onClick runs on each button tap. Every size goes through the DesignAdapter read from the
 * composition, so dimensions scale with it. With showDivider set, a short rule comes before the
 * title and the field row is indented to match.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun LayoutTitleTextFieldBtn2(
    modifier: Modifier = Modifier,
    title: String,
    label: String = "",
    color: Int = R.color.background_bg_text_child,
    fontSize: Float = 12f,
    bold: Boolean = false,
    showDivider: Boolean = false,
    value: String,
    onValueChange: (String) -> Unit,
    btnText: String,
    onClick: () -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLines: Int = Int.MAX_VALUE,
    buttonHeight: Float = 28F,
    singleLine: Boolean = false,
    hint: String = ""
) {
    // Read once here and passed to each dp conversion below, so every dimension uses the same
    // adapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The rule is 9 wide plus a 5 gap, which gives the title a 14 indent.
            if (showDivider) {
                Box(
                    modifier = Modifier
                        .width(9f.dp(designAdapter))
                        .height(1f.dp(designAdapter))
                        .background(color = Color(0xFFDADCDD))
                )
                Spacer(modifier = Modifier.width(5f.dp(designAdapter)))
            }
            BaseText(
                text = title,
                color = colorResource(color),
                fontSize = fontSize,
                weight = if (bold) FontWeight.Bold else FontWeight.Normal)
        }

        Spacer(modifier = Modifier.height(4f.dp(designAdapter)))

        Row(verticalAlignment = Alignment.CenterVertically) {
            if (showDivider) {
                // 14 matches the 9 rule plus the 5 gap in the title row, so the field's left edge
                // lines up with the title text.
                Spacer(modifier = Modifier.width(14f.dp(designAdapter)))
            }
            // weight(1f) gives the field all width left after the 12 gap and the button, so a
            // longer button text narrows the field.
            CommOutlinedTextField2(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 7f.dp(designAdapter))
                    .heightIn(min = 27.5f.dp(designAdapter)), // 最小高度27.5dp
                value = value,
                onValueChange = onValueChange,
                keyboardType = keyboardType,
                singleLine = singleLine,
                placeholder = hint,
            )

            Spacer(modifier = Modifier.width(12f.dp(designAdapter)))

            // clickable comes before background and padding, so the whole colored area, including
            // its 17 horizontal padding on each side, takes taps. The padding comes after the
            // background, so it sits inside the colored shape. The height comes from buttonHeight,
            // which defaults to 28.
            BaseText(
                text = btnText,
                fontSize = 11f,
                color = colorResource(R.color.white),
                modifier = Modifier
                    .height(buttonHeight.dp(designAdapter))
                    .clickable { onClick() }
                    .background(
                        color = colorResource(R.color.background_bg_theme),
                        shape = RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .padding(horizontal = 17f.dp(designAdapter))
            )
        }
    }
}
