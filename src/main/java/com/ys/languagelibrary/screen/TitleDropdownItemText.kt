/*
 * Renders the text of one dropdown entry and colours it to show whether it is the value currently
 * displayed. Because it is private, only code in this file can call it.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R

@Composable
private fun TitleDropdownItemText(
    item: String,
    showValue: String
) {
    Text(
        text = item,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
        color = colorResource(
            if (item == showValue) {
                R.color.background_main_color
            } else {
                R.color.background_text
            }
        ),
        fontSize = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}
