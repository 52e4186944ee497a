/*
 * Constraint block for the stock text, placed right after the slot number. It uses exactly the
 * isPayAmountValid and stableShow rules of GoodsDetailBaseSlotNoConstraints, so the two texts
 * share a row. Both blocks must be built from the same flag and state to stay aligned.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GoodsDetailBaseStockConstraints(
    private val slotNo: ConstrainedLayoutReference,
    private val isPayAmountValid: Boolean,
    private val discountPrice: ConstrainedLayoutReference,
    private val price: ConstrainedLayoutReference,
    private val promptText: ConstrainedLayoutReference,
    private val stableShow: MutableState<Boolean> // 传递稳定状态
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Same layout as the goodsImg variant, but starts after slotNo; top and bottom choices
        // follow isPayAmountValid and stableShow identically.
        scope.apply {
            start.linkTo(slotNo.end)
            if (isPayAmountValid) {
                top.linkTo(discountPrice.bottom)
            } else {
                top.linkTo(price.bottom)
            }
            // stableShow is read on each evaluation, so a change to it moves the bottom link
            // without building a new block.
            if (stableShow.value) {
                bottom.linkTo(promptText.top)
            } else {
                bottom.linkTo(parent.bottom)
            }
        }
    }
}
