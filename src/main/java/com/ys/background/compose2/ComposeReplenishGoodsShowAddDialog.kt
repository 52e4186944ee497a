/*
 * Click action whose only effect is setting the view model's add-goods dialog flag to true.
 */
package com.ys.background.compose2

import com.ys.background.viewmodel.ReplenishGoodsViewModel

internal class ComposeReplenishGoodsShowAddDialog(
    private val viewModel: ReplenishGoodsViewModel,
) : () -> Unit {
    /**
     * Opens the add dialog; this handler has no debounce or online check.
     */
    override fun invoke() {
        viewModel.setShowAddGoodsDialog(true)
    }
}
