/*
 * Lays out the body of the coin type selection dialog: a centred bold title, a grid of
 * denomination cells, and a cancel button and a confirm button. The caller supplies the texts, the
 * denomination states and both callbacks. Cells change the states in place, and confirm hands back
 * their current values. Cancel does not undo toggles made in the grid, because the states are
 * shared with the caller and have already changed.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * The fields are plain vals, so new texts or lists need a new instance. Selection changes travel
 * through the states inside denominationBeanList.
 */
internal class CoinTypeGridDialogContent(
    val title: String,
    val coinTypes: List<String>,
    val denominationBeanList: List<MutableState<DenominationBean>>,
    val onDismiss: () -> Unit,
    val cancelText: String,
    val onSelect: (List<DenominationBean>) -> Unit,
    val confirmText: String
) {
    /**
     * Everything shown is read from the constructor values and from the denomination states.
     */
    @Composable
    operator fun invoke() {
        // The 40.dp outer padding applies on all sides, so the grid and buttons are inset inside
        // the dialog.
        Column(modifier = Modifier.padding(40.dp)) {
            // The title fills the full width, so centre alignment places it in the middle of the
            // dialog.
            BaseText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                align = TextAlign.Center,
                fontSize = 26f,
                weight = FontWeight.Bold,
            )
            // Together with the title's 16.dp bottom padding, this puts 48.dp between the title
            // text and the grid.
            Spacer(modifier = Modifier.size(32.dp))
            // The column count follows coinTypes, not denominationBeanList, capped at 3. For
            // example, 2 coin types give 2 columns and 5 give 3.
            val columns = when {
                // coerceAtLeast(1) handles an empty coinTypes list, because GridCells.Fixed
                // requires a count greater than zero.
                coinTypes.size < 3 -> {
                    // Example: 0 coin types give 1 column, 1 gives 1 column and 2 give 2 columns.
                    GridCells.Fixed(coinTypes.size.coerceAtLeast(1))
                }

                else -> {
                    // Three or more types always give 3 columns, so longer lists wrap onto more
                    // rows.
                    GridCells.Fixed(3)
                }
            }
            // Cells are spaced 12.dp apart in both directions, so three columns lose 2 × 12 =
            // 24.dp of width to the gaps. The items below are sorted again each time this content
            // block runs.
            LazyVerticalGrid(
                columns = columns,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(0.dp)
            ) {
                // 按面额降序排序后转换为列表项
                val items = denominationBeanList
                    .sortedWith(CoinTypeGridDialogDenominationDescending())
                    .mapIndexed { _, state -> state to "" }
                // The list is sorted for display only; denominationBeanList keeps its order. Each
                // item passes the current DenominationBean value and an empty string as the second
                // argument.
                items(
                    items.size,
                    itemContent = { index -> CoinTypeGridDialogCoinCell(items)(this, index) }
                )
            }

            Spacer(modifier = Modifier.size(30.dp))

            // The 20.dp horizontal padding makes the button row narrower than the grid above it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel only calls onDismiss and never calls onSelect. Both buttons take
                // weight(1f), so they split the row width that remains after the 30.dp spacer.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(72.dp)
                        .border(
                            1.dp,
                            colorResource(R.color.color_c8cecb),
                            RoundedCornerShape(12.dp)
                        )
                        .clickable(onClick = { onDismiss() }),
                    contentAlignment = Alignment.Center
                ) {
                    // autoTextSizeWhenExceedSpace lets a long cancel or confirm label fit the
                    // fixed 72.dp-high button.
                    BaseText(
                        text = "$cancelText",
                        align = TextAlign.Center,
                        fontSize = 10f,
                        color = Color.Black,
                    )
                }

                // Example: if the row is 500.dp wide after its padding, each weighted button gets
                // (500 − 30) / 2 = 235.dp.
                Spacer(modifier = Modifier.size(30.dp))

                // The confirm action sends the values in the original denominationBeanList order,
                // not the sorted order shown in the grid. It reads each state's value at click
                // time, so edits made in the grid items are included.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(72.dp)
                        .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(12.dp)
                        )
                        .clickable(onClick = {
                            onSelect(denominationBeanList.map { it.value })
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    // The confirm label is white on the theme background, and both labels use the
                    // same 10f size.
                    BaseText(
                        text = "$confirmText",
                        align = TextAlign.Center,
                        fontSize = 10f,
                        color  = Color.White,
                    )
                }
            }

        }
    }

}
