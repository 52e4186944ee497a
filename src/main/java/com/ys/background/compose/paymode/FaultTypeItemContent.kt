/*
 * Draws one row of a single-choice list of strings inside a lazy list. The caller builds one
 * instance with the item list and a shared MutableState, then calls it with an index from a lazy
 * list item block. A tap writes that row's string into the shared state. Every row that reads the
 * state then recomposes, and the rows whose text equals the stored value draw as selected.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.res.R

/**
 * Selection is stored by string value, not by index, so two equal strings in items would both show
 * as selected.
 */
class FaultTypeItemContent(
    private val items: List<String>,
    private val currentSelected: MutableState<String>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must be in 0 until items.size, or the list lookup throws.
        val item = items[index]
        itemScope.itemContentItem(item, currentSelected)
    }

    @Composable
    private fun LazyItemScope.itemContentItem(item: String, currentSelected: MutableState<String>) {
        // Keyed on item, so the click lambda is rebuilt only when the row's string changes.
        // Overwriting the shared value clears the previous row's highlight without a separate
        // deselect step.
        val onItemClick = remember(item) { { currentSelected.value = item } }

        // clickable comes before padding, so taps on the padding also count. background comes
        // after padding, so the tinted rounded highlight sits inside the padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onItemClick)
                .padding(horizontal = 15.dp, vertical = 12.dp)
                .background(
                    color = if (currentSelected.value == item) colorResource(R.color.background_bg_theme)
                        .copy(alpha = 0.1f) else Color.Transparent,
                    shape = RoundedCornerShape(5.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 圆形单选按钮
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .border(
                        width = 1.dp,
                        color = if (currentSelected.value == item)
                            colorResource(R.color.background_bg_theme) else colorResource(R.color.background_bg_theme_hide),
                        shape = CircleShape
                    )
                    .background(
                        color = if (currentSelected.value == item)
                            colorResource(R.color.background_bg_theme) else Color.Transparent,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // A selected row shows a theme-filled 16dp circle with an 8dp white dot;
                // align(Center) overrides the Box's TopStart alignment for that dot.
                if (currentSelected.value == item) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(
                                color = Color.White,
                                shape = CircleShape
                            )
                            .align(Alignment.Center)
                    )
                }
            }

            Spacer(modifier = Modifier.width(12.dp))

            // 文字
            Text(
                text = item,
                modifier = Modifier.fillMaxWidth(),
                color = if (currentSelected.value == item)
                    colorResource(R.color.background_bg_theme)
                else colorResource(R.color.background_text),
                fontSize = 24.sp,
                textAlign = TextAlign.Left
            )
        }
    }
}
