/*
 * Draws one selectable cell of the status grid in the filter dialog. FilterDialogContent creates
 * an instance for each grid index and passes the same MutableIntState to every cell. A tap writes
 * that cell's index into the state. Each cell compares its own index with the state to choose
 * either the theme fill with white text or the grey pair. Only the confirm button reads the
 * selection back.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Draws one status cell of the grid; index must be a valid position in productStatusList, so the
 * grid item count has to match that list's size.
 */
internal class FilterDialogStatusItem(private val productStatusList: List<String>, private val designAdapter: DesignAdapter, private val selectedIndexState: MutableIntState) {
    /**
     * The LazyGridItemScope argument lets the grid call this as (this, index) from itemContent.
     */
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // Reading intValue here subscribes this cell to the shared state, so every cell recomposes
        // and updates its highlight when the selection changes.
        val isSelected = index == selectedIndexState.intValue
        // The status string is shown exactly as stored, with no localization lookup like the
        // headings get.
        val status = productStatusList[index]
        // The cell is 28 high. With 8 padding on every side, 12 is left for the 11 sp text, and
        // since clickable follows padding, only that inner area takes taps.
        Text(
            text = status,
            modifier = Modifier
                .height(dp(28f, designAdapter))
                .background(
                    if (isSelected) colorResource(id = R.color.background_bg_theme) else Color(
                        0xfff4f6f5
                    ),
                    shape = RoundedCornerShape(dp(4f, designAdapter)),
                ).padding(dp(8f, designAdapter))
                .clickable {
                    // Writing the shared state only moves the highlight; nothing is reported to
                    // the caller until confirm.
                    selectedIndexState.intValue = index
                },
            color = if (isSelected) Color.White else Color(0xff989a99),
            fontSize = sp(11f, designAdapter),
            textAlign = TextAlign.Center,
        )
    }
}
