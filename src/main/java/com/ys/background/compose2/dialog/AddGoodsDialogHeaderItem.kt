/*
 * Renders the sticky header of the add-goods lazy list by calling DialogHeader with the view
 * model, design adapter and cached strings given at construction.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.ui.DesignAdapter
import kotlin.jvm.functions.Function3

/** Sticky-header content of the add-goods list, showing the dialog header. */
internal class AddGoodsDialogHeaderItem(
    private val viewModel: ReplenishGoodsViewModel,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(
        stickyHeaderScope: LazyItemScope
    ) {
        // The body runs on every recomposition of the sticky header.
        run {
            // DialogHeader receives the constructor values unchanged, so all header state lives in
            // the view model and the cached strings.
            DialogHeader(viewModel, designAdapter, cachedStringsMap)
        }
    }
}
