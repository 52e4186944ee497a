package com.ys.vending.common.compose.goodItem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemForeignTradeGoodsItemGoodsItemClosure2x4x1(
    private val goodsImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Stacks the element directly under goodsImage. Only the vertical edge is set.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(goodsImage.bottom)
    }
}
