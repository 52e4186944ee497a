/*
 * Single shared constraint block for the slot-number text. Because it is an object with no fields,
 * every item reuses the same instance.
 */
package com.ys.vending.common.compose.goodItem

import androidx.constraintlayout.compose.ConstrainScope

/** 顶部、起始、结束边锚定父布局。 */
internal object ForeignTradeGoodsItemSlotNoConstraints : (ConstrainScope) -> Unit {
    /**
     * Pins the element to the top and centers it horizontally between the parent's edges.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
