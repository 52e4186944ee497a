/*
 * Constraint block for the unit text and counterpart of ForeignTradeGoodsItemPriceConstraints. The
 * two blocks link to each other's edges, so both must receive the same unitIsLast value to form
 * one consistent row.
 */
package com.ys.vending.common.compose.goodItem

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemUnitConstraints(
    private val goodsNameText: ConstrainedLayoutReference,
    private val unitIsLast: Boolean,
    private val priceText: ConstrainedLayoutReference,
    private val carImg: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * When unitIsLast is true, the element spans from the parent start to priceText. Otherwise it
     * sits between priceText and carImg.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(goodsNameText.bottom)
        // The 10.dp bottom margin matches the other bottom-row elements, so they share a baseline
        // area.
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
        scope.start.linkTo(
            if (unitIsLast) scope.parent.start else priceText.end,
        )
        // In both branches the element placed before carImg ends at carImg's start, so the cart
        // image is the rightmost element of the row.
        scope.end.linkTo((if (unitIsLast) priceText else carImg).start)
    }
}
