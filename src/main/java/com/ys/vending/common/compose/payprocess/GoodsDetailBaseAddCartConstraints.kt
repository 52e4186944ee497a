/*
 * Constraint block that places the add-to-cart button after the price text in the detail row. The
 * button is top-aligned with the price and bounded on the right by the parent.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 价格 后面
 */
internal class GoodsDetailBaseAddCartConstraints(
    private val price: ConstrainedLayoutReference
) :Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // Aligns tops with price and starts 10dp after it; with end also linked to parent, the
            // element is centred in the remaining space.
            top.linkTo(price.top)
            end.linkTo(parent.end)
            start.linkTo(price.end,10.dp)
        }
    }
}
