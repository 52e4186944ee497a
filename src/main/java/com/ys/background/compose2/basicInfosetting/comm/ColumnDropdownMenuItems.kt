/*
 * Fills a dropdown menu with one Material3 DropdownMenuItem per option string. The option equal to
 * value is drawn in the theme colour and the rest in black, so the current choice stands out; a
 * null value highlights nothing. A click first reports the option through onOptionSelected and
 * then sets showDialog to false, closing the menu through that shared MutableState.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Renders one menu item per entry of dialogList, in list order; an empty list yields an empty
 * menu. The ColumnScope receiver is not used.
 */
internal class ColumnDropdownMenuItems(
    private val dialogList: List<String>,
    private val onOptionSelected: (String) -> Unit,
    private val designAdapter: DesignAdapter,
    private val value: String?,
    private val showDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Duplicate strings each get their own item, and all of them are highlighted when they
        // equal value.
        dialogList.forEach { option ->
            DropdownMenuItem(
                text = {
                    BaseText(
                        modifier = Modifier.padding(start = 10f.dp(designAdapter)),
                        text = option,
                        color = if (value != null && option == value) {
                            colorResource(R.color.background_bg_theme)
                        } else {
                            Color.Black
                        },
                        fontSize = 11f,
                    )
                },
                onClick = {
                    onOptionSelected(option)
                    showDialog.value = false
                },
            )
        }
    }
}
