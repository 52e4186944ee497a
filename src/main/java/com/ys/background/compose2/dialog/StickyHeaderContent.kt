/*
 * Wraps DialogHeader so it can be invoked as a lazy list's sticky header, passing through the view
 * model, design adapter and string cache; the LazyItemScope argument is not used.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.ui.DesignAdapter

class StickyHeaderContent(private val viewModel: ReplenishGoodsViewModel, private val designAdapter: DesignAdapter, private val cachedStringsMap: State<Map<String, String>>) {

    @Composable
    operator fun invoke(
        stickyHeader: LazyItemScope
    ) {
        run {
            DialogHeader(viewModel, designAdapter, cachedStringsMap)
        }
    }
}
