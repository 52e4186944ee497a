/*
 * Constraint block that places the fault-status element over the goods image by linking all four
 * of its edges to the image's edges. It holds only the image reference and keeps no state.
 */
package com.ys.vending.common.compose.goodItem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ForeignTradeGoodsItemFaultStatusConstraints(
    private val goodsImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Linking all four edges to goodsImage centers this element over the image, so it draws on top
     * of it.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(goodsImage.start)
        scope.end.linkTo(goodsImage.end)
        scope.top.linkTo(goodsImage.top)
        scope.bottom.linkTo(goodsImage.bottom)
    }
}
