/*
 * Loads multi-language port data, then passes the resulting map to the config view model's
 * loadConfigData through the callback.
 */
package com.ys.background.screen

import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.background.viewmodel.InitConfigViewModel

suspend fun loadMultiLangConfig(
    languageViewModel: MultiLanguageViewModel,
    viewModel: InitConfigViewModel
) {
    languageViewModel.loadMultiLangPortData { map ->
        viewModel.loadConfigData(map)
    }
}
