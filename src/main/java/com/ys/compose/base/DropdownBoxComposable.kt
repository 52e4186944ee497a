/*
 * A dropdown selector composable: a bordered row shows the current value and a down icon, and
 * tapping it opens a Material 3 dropdown menu that lists the given strings. Two remembered states
 * drive it. One flag opens and closes the menu, and one integer holds the row's measured width in
 * pixels, which the menu reuses so both are equally wide. Picking an item passes it to onDropdown
 * and closes the menu. The selection is never stored here, so the caller must pass the new value
 * back in as showValue.
 */
package com.ys.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * maxHeight caps the open menu's height. The lower bound is a scaled 30 dp, so the caller should
 * keep maxHeight above that.
 */
@Composable
fun DropdownBoxComposable(
    showValue: String,
    dropdownList: List<String>,
    modifier: Modifier = Modifier,
    maxHeight: Dp = 100.dp,
    onDropdown: (String) -> Unit
) {
    // Every dp and sp size below is converted through this adapter from the composition local, not
    // taken as a raw unit.
    val designAdapter: DesignAdapter = DesignAdapter.localDesignAdapter.current
    var showDropDown by remember {
        mutableStateOf(false)
    }
    // Holds pixels, not dp, and stays 0 until the row's first layout. Until then the menu would
    // get a width of 0.dp.
    var dropDownWidth by remember {
        mutableIntStateOf(0)
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Runs again on every size change, so the menu width follows the row, for example
                // when it rotates or resizes.
                dropDownWidth = it.width
            }
            .border(
                0.3f.dp(designAdapter), colorResource(id = R.color.background_border),
                RoundedCornerShape(4f.dp(designAdapter))
            )
            .clickable {
                // With nothing to choose from, report an empty selection instead of opening the menu
                if (dropdownList.isEmpty()) {
                    onDropdown("")
                } else {
                    showDropDown = true
                }
            }
            .padding(horizontal = 10f.dp(designAdapter)), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // weight(1f) gives the text box all the leftover row width, which keeps the icon
            // pinned at the end. The text stays on one line.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                Text(
                    text = showValue,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(vertical = 8f.dp(designAdapter)),
                    color = colorResource(id = R.color.background_bg_text),
                    fontSize = 10f.sp(designAdapter),
                    maxLines = 1
                )
            }
            // A null contentDescription marks the arrow as decorative for accessibility services.
            Image(painter = painterResource(id = R.mipmap.bg_down_icon), contentDescription = null,
                modifier = Modifier.size(9f.dp(designAdapter)))
        }
        // Tapping outside or pressing back calls onDismissRequest. That resets the flag without
        // calling onDropdown.
        DropdownMenu(
            expanded = showDropDown,
            onDismissRequest = { showDropDown = false },
            modifier = Modifier
                .width(with(LocalDensity.current) { dropDownWidth.toDp() })
                .heightIn(30f.dp(designAdapter), max = maxHeight)
                .background(colorResource(id = R.color.white))
        ) {
            // An item is highlighted by string equality with showValue. If the list holds
            // duplicates, every copy of the current value is highlighted, and the callback cannot
            // tell which one was picked.
            dropdownList.forEach { itemValue ->
                DropdownMenuItem(
                    text = {
                        val color =
                            if (showValue == itemValue) colorResource(id = R.color.background_bg_theme) else colorResource(
                                R.color.background_text
                            )
                        Text(
                            text = itemValue,
                            color = color,
                            fontSize = 10f.sp(designAdapter),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    },
                    onClick = {
                        onDropdown(itemValue)
                        showDropDown = false

                    }
                )

            }

        }
    }
}
