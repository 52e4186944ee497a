/*
 * Renders the config entry at grid index i as a clickable DeviceConfigItem, and a click writes
 * that index into the view model's showSelectDialog state.
 */
package com.ys.background.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.ys.background.viewmodel.InitConfigViewModel

class DeviceConfigItemContent(private val viewModel: InitConfigViewModel) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        i: Int
    ) {

        // Indexes configDatas directly, so i must be a valid index or this throws.
        val bean = viewModel.configDatas[i]
        DeviceConfigItem(
            title = bean.title,
            content = bean.value,
            onClick = {
                viewModel.showSelectDialog.intValue = i
            }
        )
    }
}
