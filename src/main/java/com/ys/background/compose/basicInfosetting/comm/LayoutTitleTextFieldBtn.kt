/*
 * Lays out one settings row: a title on the left, then a narrow text field, then a text label
 * styled as a button. The row keeps no state of its own. The caller holds the field's text and
 * updates it through onValueChange, and a tap on the label calls onClick.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun LayoutTitleTextFieldBtn(
    modifier: Modifier = Modifier,
    title: String,
    placeholder: String = "",
    value: String,
    onValueChange: (String) -> Unit,
    btnText: String,
    onClick: () -> Unit,
    type: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width left over after the fixed 80dp field, the 10dp
        // spacer and the button, so those three stay pushed to the row's right end.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            BaseText(text = title,fontSize = 24f)
        }
        CommOutlinedTextField(
            modifier = Modifier.width(80.dp),
            value = value,
            placeholder = placeholder,
            onValueChange = onValueChange,
            keyboardType = type,
            maxLength = maxLength
        )
        Spacer(Modifier.width(10.dp))
        // Modifier order matters here. clickable and background come before padding, so both tap
        // handling and the rounded colour fill cover the padded area, not only the text.
        BaseText(
            text = btnText,
            fontSize = 20f,
            color = colorResource(R.color.white),
            modifier = Modifier
                .clickable { onClick() }
                .background(
                    color = colorResource(R.color.background_login_timer),
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(horizontal = 20.dp, vertical = 10.dp)
        )
    }
}
