/*
 * Constraint block for the goods image. Its top follows the slot text, so the image moves down
 * whenever the slot text above it grows taller.
 */
package com.ys.vending.common.compose.goodItem

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the element directly below slotText, with no horizontal links of its own.
 */
internal class ForeignTradeGoodsItemImageConstraints(
    private val slotText: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Only the top is linked, so the horizontal position comes from other constraints.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(slotText.bottom)
    }
}
