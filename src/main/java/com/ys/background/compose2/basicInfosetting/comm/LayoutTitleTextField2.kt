/*
 * Draws a labelled text input as a column: a header row holding the title, plus an optional short
 * dash before it and an optional help icon after it, then a 4-unit gap and a
 * CommOutlinedTextField2. The caller owns the text: value is passed down as is and edits come back
 * only through onValueChange, so the field changes only when the caller updates value.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun LayoutTitleTextField2(
    modifier: Modifier = Modifier,
    title: String,
    titleSize: Float = 11f,
    titleColorRes: Int = R.color.background_bg_text_child,
    titleBold: Boolean = false,
    placeholder: String = "",
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
    required: Boolean = false,
    showHelp: Boolean? = false,
    onHelpClick: (() -> Unit)? = null
) {
    // Every size below goes through dp(designAdapter), so this must be read inside a composition
    // that provides LocalDesignAdapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Column(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //标题左侧的短横线
            if (required) {
                // The 9-unit dash shows only when required is true.
                Box(
                    modifier = Modifier
                        .width(9f.dp(designAdapter))
                        .height(1f.dp(designAdapter))
                        .background(Color(0xFFDADCDD)),
                )
                // The dash (9) plus this gap (5) make 14, the start padding the field gets below,
                // so its left edge lines up with the title text.
                Spacer(modifier = Modifier.width(5f.dp(designAdapter)))
            }
            //标题
            BaseText(
                text = title,
                fontSize = titleSize,
                color = colorResource(titleColorRes),
                weight = if (titleBold) FontWeight.Medium else FontWeight.Normal)
            // showHelp is nullable, and both null and false hide the icon.
            if (showHelp == true) {
                Image(
                    painter = painterResource(R.mipmap.icon_help),
                    contentDescription = "",
                    modifier = Modifier
                        .size(22f.dp(designAdapter))
                        .padding(horizontal = 5f.dp(designAdapter))
                        .clickable {
                            // With no onHelpClick given, a tap is accepted but does nothing.
                            onHelpClick?.invoke()
                        }
                )
            }
        }
        //输入框
        Spacer(modifier = Modifier.height(4f.dp(designAdapter)))
        // maxLength and keyboardType are passed through unchanged, and start padding is 14 when
        // required, else 0.
        CommOutlinedTextField2(
            modifier = Modifier.padding(start = if (required) 14f.dp(designAdapter) else 0f.dp(designAdapter)),
            value = value,
            placeholder = placeholder,
            maxLength = maxLength,
            keyboardType = keyboardType,
            onValueChange = onValueChange
        )
    }
}
