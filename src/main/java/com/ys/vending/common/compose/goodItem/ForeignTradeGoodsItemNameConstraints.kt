/*
 * Constraint block that places the goods name directly under the goods image. It sets only that
 * top link and leaves the width and horizontal placement to other constraints.
 */
package com.ys.vending.common.compose.goodItem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemNameConstraints(
    private val goodsImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Stacks the element directly under goodsImage. Only the vertical edge is set.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(goodsImage.bottom)
    }
}
