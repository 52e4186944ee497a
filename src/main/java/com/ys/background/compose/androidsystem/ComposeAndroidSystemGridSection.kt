/*
 * Lazy-list item holding a bordered two-column grid of Android system entries, one
 * AndroidSystemGridItem per entry in the view model's datas. The grid scrolls on its own inside a
 * fixed-height box. Its cell count follows datas.value.size each time the grid content is built.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.AndroidSystemViewModel
import com.ys.res.R

internal class ComposeAndroidSystemGridSection(
    private val viewModel: AndroidSystemViewModel
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Outer padding sits outside the border and inner padding inside it, so the grid stays
        // 10dp in from the rounded line; the height is fixed at 680dp so the grid can scroll
        // inside the outer list.
        val borderModifier = Modifier.padding(10.dp).height(680.dp).fillMaxWidth().border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            ).padding(10.dp)
        // Two columns, so items fill row by row: index 0 and 1 share the first row.
        val gridCell = GridCells.Fixed(2)


        // Remembered state keeps the scroll position across recompositions.
        val lazyGridState = rememberLazyGridState()

        // The count is read from datas.value whenever the grid content is built, so a list of a
        // different size changes how many cells appear. A new AndroidSystemGridItem is made for
        // every cell on each composition, because it is not remembered. No keys are given, so
        // cells are tracked by position and an insertion into datas shifts which remembered state
        // belongs to which cell.
        LazyVerticalGrid(
            columns = gridCell,
            modifier = borderModifier,
            state = lazyGridState,
            content = {
                this.items(
                    viewModel.datas.value.size,
                    itemContent = { index -> AndroidSystemGridItem(viewModel)(this, index) }
                )

            },
        )
    }
}
