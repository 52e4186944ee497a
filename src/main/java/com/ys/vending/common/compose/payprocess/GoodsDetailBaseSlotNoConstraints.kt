/*
 * Constraint block for the slot-number text. It starts at the goods image edge and sits under
 * whichever price row is visible. It ends either above promptText or at the parent bottom.
 * GoodsDetailBaseStockConstraints applies the same vertical rules to the stock text placed after
 * it.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * isPayAmountValid is a plain value fixed when the block is built, while stableShow is a state.
 * Changing the first needs a new block, but changing the second does not.
 */
internal class GoodsDetailBaseSlotNoConstraints(
    private val goodsImg: ConstrainedLayoutReference,
    private val isPayAmountValid: Boolean,
    private val discountPrice: ConstrainedLayoutReference,
    private val price: ConstrainedLayoutReference,
    private val promptText: ConstrainedLayoutReference,
    private val stableShow: MutableState<Boolean> // 传递稳定状态
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Top follows the discount price row when a valid pay amount shows it, else the price row;
        // bottom stops above promptText only while stableShow is true.
        scope.apply {
            start.linkTo(goodsImg.end)
            if (isPayAmountValid) {
                top.linkTo(discountPrice.bottom)
            } else {
                top.linkTo(price.bottom)
            }
            // stableShow is read at invoke time, so the bottom link reflects its value when the
            // constraints are evaluated.
            if (stableShow.value) {
                bottom.linkTo(promptText.top)
            } else {
                bottom.linkTo(parent.bottom)
            }
        }
    }
}
