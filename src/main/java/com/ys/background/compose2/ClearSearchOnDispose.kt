/*
 * Serves as a disposable effect result that sets the view model's search text to an empty string
 * when the effect is disposed.
 */
package com.ys.background.compose2

import androidx.compose.runtime.DisposableEffectResult
import com.ys.background.viewmodel.ReplenishGoodsViewModel

// 释放时清除搜索文本
class ClearSearchOnDispose(
    private val viewModel: ReplenishGoodsViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.searchText.value = ""
    }
}
