/*
 * Builds the setup grid's cell content: cell index i shows the title and value of configDatas[i].
 */
package com.ys.vending.common.compose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ys.vending.common.viewmodel.InitConfigViewModel

internal fun ComposableInitConfigConfigItem(
    viewModel: InitConfigViewModel
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    DeviceConfigItem(
        (viewModel.configDatas[index]).title,
        (viewModel.configDatas[index]).value,
        {
            // A tap stores the cell index in showSelectDialog, recording which entry is being
            // edited.
            viewModel.showSelectDialog.intValue = index
        }
    )
}
