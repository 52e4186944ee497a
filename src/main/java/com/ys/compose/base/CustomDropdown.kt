/*
 * Shows a single-choice drop-down built on Material3 DropdownMenu. The menu is anchored to the Box
 * that wraps the current-choice row. The open/closed flag and the shown choice are both local
 * remembered state.
 */
package com.ys.compose.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows the selected option with a drop-down arrow; a tap opens the list of options. The selection
 * starts at defaultSelectedOption and is then kept by the dropdown itself; each pick is passed to
 * onSelectionChanged.
 */
@Composable
fun CustomDropdown(
    defaultSelectedOption: String,
    options: List<String>,
    onSelectionChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    fontSize: TextUnit = 20.sp,
) {
    var expanded by remember { mutableStateOf(false) }
    // Remembered without a key, so a later change to defaultSelectedOption does not replace the
    // shown text while this composable stays in the composition.
    var selected by remember { mutableStateOf(defaultSelectedOption) }
    Box(modifier = modifier) {
        // The tap sets expanded to options.isNotEmpty(), so an empty list never opens an empty
        // menu.
        Row(
            modifier = Modifier
                .clickable { expanded = options.isNotEmpty() }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = selected, color = textColor, fontSize = fontSize, maxLines = 1)
            Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null, tint = textColor)
        }
        // A tap outside the menu, or the back key, closes the menu without changing the selection.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // A pick closes the menu, shows the option, then reports it. Picking the current
            // option again still calls onSelectionChanged. Duplicate strings appear as separate
            // rows but report the same value.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(text = option, fontSize = fontSize) },
                    onClick = {
                        expanded = false
                        selected = option
                        onSelectionChanged(option)
                    }
                )
            }
        }
    }
}
