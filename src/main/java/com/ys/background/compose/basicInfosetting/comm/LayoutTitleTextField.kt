/*
 * Pairs a title label with an editable text field on one full-width, vertically centred row,
 * splitting the width between them by fixed weights. It holds no state: the caller owns the value
 * and receives each edit through onValueChange.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.compose.base.BaseText

@Composable
fun LayoutTitleTextField(
    modifier: Modifier = Modifier,
    title: String,
    placeholder: String = "",
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE
) {
    Row(
        modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 2 and 3 split the row two fifths to the title and three fifths to the field,
        // e.g. 200dp and 300dp on a 500dp row.
        Box(modifier = Modifier.weight(2f)) {
            BaseText(text = title, fontSize = 24f)
        }
        CommOutlinedTextField(
            modifier = Modifier.weight(3f),
            value = value,
            placeholder = placeholder,
            onValueChange = onValueChange,
            keyboardType = keyboardType,
            maxLength = maxLength
        )
    }
}
