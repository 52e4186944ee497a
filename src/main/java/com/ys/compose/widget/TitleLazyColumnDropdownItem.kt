/*
 * An instance holds the dropdown's shared inputs and is called once per lazy-list row with that
 * row's index. These inputs are the option list, the selection callback, the currently shown value
 * and the caller-owned expansion flag. Each call draws the option text. A tap pushes the option
 * out through onDropdown and writes false into the same MutableState the caller reads, and that
 * write closes the list on the next recomposition.
 */
package com.ys.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// Renders one dropdown entry; selecting it reports the value and collapses the list
internal class TitleLazyColumnDropdownItem(
    private val dropdownList: List<String>,
    private val onDropdown: (String) -> Unit,
    private val designAdapter: DesignAdapter,
    private val showValue: String,
    private val isExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index comes from the lazy list, which must be sized from this same dropdownList, or
        // this lookup throws.
        val item = dropdownList[index]
        // Because clickable comes before padding in the modifier chain, the padded area also
        // reacts to taps. The option equal to showValue gets the theme colour, and all others get
        // the plain text colour.
        Text(text = item,
            modifier = Modifier.fillMaxWidth().clickable {
                // The value is reported before the list collapses. Picking the entry that is
                // already shown still reports it again.
                onDropdown(item)
                isExpanded.value = false
            }.padding(horizontal =  10f.dp(designAdapter),
                vertical = 10f.dp(designAdapter)),
            color = if (item != showValue) colorResource(R.color.background_text) else colorResource(
                R.color.background_bg_theme
            ),
            fontSize = 11f.sp(designAdapter),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2)
    }
}
