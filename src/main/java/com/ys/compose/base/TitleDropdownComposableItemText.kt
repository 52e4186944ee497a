/*
 * Draws one dropdown entry as text. It is built per entry with the shown value and a design
 * adapter, then called like a composable function. Font size and padding scale through the
 * adapter. The entry whose text equals showValue gets the theme color and all others use the
 * normal text color.
 */
package com.ys.compose.base

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

internal class TitleDropdownComposableItemText(
    private val text: String,
    private val showValue: String,
    private val designAdapter: DesignAdapter
) {

    @Composable
    operator fun invoke() {
        // Only the entry equal to showValue gets the theme color, marking the current selection.
        val colorRes = if (text != showValue) {
            R.color.background_text
        } else {
            R.color.background_bg_theme
        }
        // The color resource is resolved during composition, so it follows the current theme
        // resources.
        val textColor = colorResource(colorRes)

        // 11 and 10 are design units that the adapter's sp and dp turn into real sizes.
        val textFontSize = 11f.sp(designAdapter)
        val padding = Modifier.padding(vertical = 10f.dp(designAdapter))

        // Long labels wrap to at most two lines, then end with an ellipsis.
        Text(
            text = text,
            color = textColor,
            fontSize = textFontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = padding
        )
    }
}
