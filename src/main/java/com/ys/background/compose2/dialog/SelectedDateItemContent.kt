/*
 * Renders one cell of a date-range grid, colouring and rounding it by where its index sits
 * relative to a start and an end index. The constructor fixes the shared slot list, both indices
 * and the adjacency flag, and the composable is then called once per grid index. An outer Box
 * follows the slot's own selected flag, while the inner text background marks the range; clicks go
 * to SelectedDateClick with the same list, index and bean.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

internal class SelectedDateItemContent(
    private val dateList: SnapshotStateList<DateSlotBean>,
    private val startIndex: Int,
    private val endIndex: Int,
    private val designAdapter: DesignAdapter,
    private val context: Context,
    private val isAdjacent: Boolean
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must be within dateList, otherwise this lookup throws.
        val bean = dateList[index]
        val isSelect = bean.isSelected
        // With startIndex 2 and endIndex 5, cells 2 and 5 get the theme colour, cells 3 and 4 the
        // middle colour, and every other cell is white. A negative index matches no cell.
        val bgColor = if (startIndex >= 0 && startIndex == index) {
            colorResource(id = R.color.background_bg_theme)
        } else if (startIndex + 1 <= index && index < endIndex) {
            // The lower bound skips the start cell. If startIndex is -1 and endIndex is 3, cells 0
            // to 2 still take this colour.
            colorResource(id = R.color.color_CDF3DF)
        } else if (endIndex >= 0 && endIndex == index) {
            colorResource(id = R.color.background_bg_theme)
        } else {
            colorResource(id = R.color.white)
        }
        // Outer corners are rounded only on the start cell's left side and the end cell's right
        // side, so the range reads as one strip.
        val modifier = Modifier
            .background(
                if (isSelect == true) colorResource(id = R.color.color_CDF3DF) else colorResource(
                    id = R.color.white
                ),
                shape = RoundedCornerShape(
                    topStart = if (startIndex == index) dp(
                        4f,
                        designAdapter) else 0.dp,
                    topEnd = if (endIndex == index) dp(4f, designAdapter) else 0.dp,
                    bottomEnd = if (endIndex == index) dp(
                        4f,
                        designAdapter) else 0.dp,
                    bottomStart = if (startIndex == index) dp(4f, designAdapter) else 0.dp
                )
            )
            .clickable(onClick = SelectedDateClick(1000, remember { mutableLongStateOf(0L) }, dateList, index, bean, context))
        // The click handler receives a long state kept across recompositions of this item, and
        // 1000 as its first argument.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // When isAdjacent is set, the start cell's right corners and the end cell's left
            // corners are squared, so the two cells join without a gap.
            BaseEllipsisText(
                text = bean.time,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = bgColor,
                        shape = RoundedCornerShape(
                            topStart = if (isAdjacent && endIndex == index) 0.dp else dp(
                                4f,
                                designAdapter),
                            topEnd = if (isAdjacent && startIndex == index) 0.dp else dp(
                                4f,
                                designAdapter),
                            bottomEnd = if (isAdjacent && startIndex == index) 0.dp else dp(
                                4f,
                                designAdapter),
                            bottomStart = if (isAdjacent && endIndex == index) 0.dp else dp(
                                4f,
                                designAdapter)
                        )
                    )
                    .padding(vertical = dp(6f, designAdapter)),
                fontSize = sp(12f, designAdapter),
                colorRes = R.color.color_3D3D3D,
                alignment = Alignment.Center,
            )
        }
    }
}
