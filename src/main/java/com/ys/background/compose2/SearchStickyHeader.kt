/*
 * Lets SearchCompose be passed where lazy-list content taking an item scope is expected. invoke
 * ignores the scope and calls SearchCompose with the stored view model, design adapter and cached
 * strings map.
 */
package com.ys.background.compose2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

// 搜索栏 sticky header
internal class SearchStickyHeader(
    private val viewModel: ReplenishGoodsViewModel,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SearchCompose(viewModel, designAdapter, cachedStringsMap)
    }
}
