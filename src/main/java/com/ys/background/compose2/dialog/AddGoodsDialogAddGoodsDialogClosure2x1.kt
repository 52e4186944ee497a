package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.ui.DesignAdapter
import kotlin.jvm.functions.Function3

/** Sticky-header content of the add-goods list, showing the dialog header. */
internal class AddGoodsDialogAddGoodsDialogClosure2x1(
    private val viewModel: ReplenishGoodsViewModel,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        stickyHeaderScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the changed bits say the argument is unchanged and the composer
        // allows skipping. The value 8 is passed through as the header's changed flags.
        if (changed and 81 != 16 || !composer.skipping) {
            DialogHeader(viewModel, designAdapter, cachedStringsMap, composer, 8)
        } else {
            // This reuses the previous output for the whole group, so the header is not
            // recomposed.
            composer.skipToGroupEnd()
        }
    }
}
