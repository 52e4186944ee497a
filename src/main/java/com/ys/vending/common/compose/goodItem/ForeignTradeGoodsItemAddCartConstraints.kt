/*
 * Constraint block for the add-to-cart element of a goods item. It sits in the bottom row under
 * the name text, with the same 10.dp bottom margin that the price and unit elements use.
 */
package com.ys.vending.common.compose.goodItem

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemAddCartConstraints(
    private val goodsNameText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Anchors the element to the bottom-end corner with a 10.dp inset, below goodsNameText.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(goodsNameText.bottom)
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
        scope.end.linkTo(scope.parent.end, margin = 10.dp)
    }
}
