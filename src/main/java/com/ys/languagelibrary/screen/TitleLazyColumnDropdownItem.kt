/*
 * Draws one entry of a dropdown list as a full-width text row. Tapping it reports the entry's text
 * through onDropdown and then closes the menu through the shared isExpanded state. The entry equal
 * to showValue is drawn in the main colour, all others in the normal text colour.
 */
package com.ys.languagelibrary.screen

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R

//드롭다운 목록의 항목: 선택하면 값을 전달하고 목록을 닫는다
internal class TitleLazyColumnDropdownItem(
    private val dropdownList:List<String>,
    private val onDropdown:(String)->Unit,
    private val showValue:String,
    private val isExpanded:MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index is the row index the lazy list passes in, so it must be below dropdownList.size.
        val text=dropdownList[index]
        // Padding is applied after clickable, so the 10 dp padding is part of the tap area.
        // Highlighting is an exact string match, so every list entry equal to showValue is
        // coloured. Long entries wrap to at most two lines and then end with an ellipsis.
        Text(
            text=text,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The chosen value is handed over before the menu closes, so the caller gets
                    // it even though this item then leaves composition.
                    onDropdown(text)
                    // Writing false to the shared state collapses the dropdown for every reader of
                    // isExpanded.
                    isExpanded.value = false
                }
                .padding(horizontal = 10.dp, vertical = 10.dp),
            color= colorResource(if(text!=showValue)R.color.background_text else R.color.background_main_color),
            fontSize=20.sp,
            overflow=TextOverflow.Ellipsis,
            maxLines = 2)
    }
}
