/*
 * Renders one grid cell by taking entry index from the view model's current datas list and drawing
 * it with ItemSystem; index must lie inside that list.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ys.background.compose2.androidsystem2.ItemSystem
import com.ys.background.viewmodel.AndroidSystemViewModel

internal class AndroidSystemGridItem(
    private val viewModel: AndroidSystemViewModel
) {
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope, index: Int
    ) {
        val item = viewModel.datas.value[index]
        ItemSystem(item, viewModel)
    }
}
