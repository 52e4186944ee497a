/*
 * Draws a labelled selector: an optional title, a bordered row showing the current value with a
 * down arrow, and a list of options that opens beneath it. Clicking the row opens or closes the
 * list, or sends an empty string through onDropdown when there are no options. The outer column's
 * measured width, held in titleWidth, limits the title's width and sets the option list's width.
 * isBorder acts as an enabled switch: it controls the row's background, text colour, arrow and
 * whether clicks do anything.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R

@Composable
fun TitleLazyColumnComposable(
    title: String,
    showValue: String,
    dropdownList: List<String>,
    radius: Float? = 5f,
    isBorder: Boolean = true,
    onDropdown: (String) -> Unit
) {
    // Whether the option list is showing. It is remembered without keys, so it survives
    // recomposition and is not reset when dropdownList changes. It is also passed to each option
    // item.
    val isExpanded = remember { mutableStateOf(false) }
    // Turns the measured pixel width into dp. For example, 1080 px at density 3 gives 360 dp.
    val density = LocalDensity.current
    // Holds the measured width of the outer column in pixels, converted to dp where it is read. The
    // initial 10 applies only until the first onSizeChanged reports a size.
    val titleWidth = remember { mutableIntStateOf(10) }
    Box {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size -> titleWidth.intValue = size.width },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {
            // An empty title leaves out the whole title row, so the value row sits at the top of
            // the column.
            if (title.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The title's maximum width is the column width minus 30 dp, so 360 dp leaves
                    // 330 dp. Longer text wraps to two lines and then ends in an ellipsis.
                    Text(
                        text = title,
                        modifier = Modifier.widthIn(
                            min = 30.dp,
                            max = with(density) { titleWidth.intValue.toDp() } - 30.dp
                        ),
                        color = colorResource(id = R.color.background_text),
                        fontSize = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            // The border and background both use the same rounded shape, so they line up. A null
            // radius falls back to 5 dp.
            Row(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .border(
                        1.dp,
                        colorResource(id = R.color.background_border_line),
                        shape = RoundedCornerShape((radius ?: 5f).dp)
                    )
                    .background(
                        color = colorResource(
                            id =
                                if (isBorder) R.color.transparent
                                else R.color.background_main_bg
                        ),
                        shape = RoundedCornerShape((radius ?: 5f).dp)
                    )
                    .clickable {
                        // When isBorder is false, clicks do nothing, even though the row still
                        // shows its ripple.
                        if (isBorder) {
                            if (dropdownList.isNotEmpty()) {
                                // A click on an open list closes it; a click on a closed list
                                // opens it.
                                isExpanded.value = !isExpanded.value
                            } else {
                                // With no options the list never opens. Each click instead reports
                                // an empty selection to the caller.
                                onDropdown("")
                            }
                        }
                    }
                    .padding(horizontal = 10.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weighted box takes all the width the arrow does not use, which keeps the
                // arrow at the far end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The value text has no maximum line count, so a long value makes the row
                    // taller.
                    Text(
                        text = showValue,
                        modifier = Modifier.padding(vertical = 15.dp),
                        color = colorResource(
                            id =
                                if (isBorder) R.color.background_text
                                else R.color.background_text_hide
                        ),
                        fontSize = 22.sp,
                        lineHeight = 1.3.em
                    )
                }
                // The arrow appears only when the row is clickable.
                if (isBorder) {
                    val strokeWidth = 2.dp
                    DownwardArrowIcon(
                        iconSize = 20.dp,
                        strokeWidth = strokeWidth
                    )
                }
            }
            // 选项列表
            if (isExpanded.value) {
                // Because the list sits inside the column, it pushes later content down instead of
                // floating over it. Its width matches the measured column width, and its height
                // stays between 30 dp and 300 dp, scrolling beyond that.
                LazyColumn(
                    modifier = Modifier
                        .width(with(density) { titleWidth.intValue.toDp() })
                        .heightIn(30.dp, 300.dp)
                        .border(
                            width = 0.5.dp,
                            color = colorResource(id = R.color.background_border_line),
                            shape = RoundedCornerShape((radius ?: 5f).dp)
                        )
                        .background(colorResource(id = R.color.white))
                ) {
                    // One item is built for each option. The item builder gets the full list, the
                    // callback, the current value and the expansion state, then is applied to this
                    // list scope with the item's index.
                    items(
                        count = dropdownList.size,
                        itemContent = { index -> TitleLazyColumnDropdownItem(
                            dropdownList,
                            onDropdown,
                            showValue,
                            isExpanded
                        )(this, index) }
                    )
                }
            }
        }
    }
}
