/*
 * Constraint block for the pay-amount text. Horizontally only its start is linked, so it sits
 * flush against the goods image edge. Vertically it is held between the price and slot-number
 * texts.
 */
package com.ys.vending.common.compose.payprocess

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places an element right of goodsImg, vertically between price and slotNo; preferredWrapContent
 * lets it wrap its text but shrink to fit those links.
 */
internal class GoodsDetailBasePayAmountConstraints(
    private val goodsImg: ConstrainedLayoutReference,
    private val price: ConstrainedLayoutReference,
    private val slotNo: ConstrainedLayoutReference
) :Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(goodsImg.end)
            top.linkTo(price.bottom)
            bottom.linkTo(slotNo.top)
            width = Dimension.preferredWrapContent
        }
    }
}
