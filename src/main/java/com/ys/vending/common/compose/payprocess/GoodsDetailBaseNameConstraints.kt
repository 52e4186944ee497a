/*
 * Constraint block for the goods name in the detail layout. It takes the top row to the right of
 * the goods image and the full width up to the parent end. The price block links its top to the
 * name's bottom.
 */
package com.ys.vending.common.compose.payprocess

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class GoodsDetailBaseNameConstraints(
    private val goodsImg: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    // 约束商品名
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(goodsImg.end)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // The name width spans from the image end to the parent end, and longer text wraps
            // rather than overflowing.
            width = Dimension.fillToConstraints
        }
    }
}
