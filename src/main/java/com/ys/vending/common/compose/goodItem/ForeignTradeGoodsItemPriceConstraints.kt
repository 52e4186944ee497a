/*
 * Constraint block for the price text in a goods item's bottom row, which it shares with the unit
 * and cart elements. unitIsLast sets the left-to-right order: true gives unit, price, cart, and
 * false gives price, unit, cart.
 */
package com.ys.vending.common.compose.goodItem

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemPriceConstraints(
    private val goodsNameText: ConstrainedLayoutReference,
    private val unitIsLast: Boolean,
    private val unitText: ConstrainedLayoutReference,
    private val carImg: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * This mirrors the price layout. When unitIsLast is true, the element sits between unitText
     * and carImg. Otherwise it spans from the parent start to unitText.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(goodsNameText.bottom)
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
        scope.start.linkTo(
            if (unitIsLast) unitText.end else scope.parent.start,
        )
        scope.end.linkTo((if (unitIsLast) carImg else unitText).start)
    }
}
