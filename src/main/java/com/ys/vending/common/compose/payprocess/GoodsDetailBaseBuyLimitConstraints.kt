/*
 * Constraint block for the buy-limit text, placed under the slot number and to the right of the
 * goods image. isTextLong decides whether the text gets a bounded width ending 5dp before the
 * parent end or keeps its natural wrapped width.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class GoodsDetailBaseBuyLimitConstraints(
    private val goodsImg: ConstrainedLayoutReference,
    private val slotNo: ConstrainedLayoutReference,
    private val isTextLong:Boolean
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Sits 4dp below slotNo and right of goodsImg, pinned to the parent's bottom.
        scope.apply {
            start.linkTo(goodsImg.end)
            top.linkTo(slotNo.bottom, 4.dp)
            // Long text is stretched between goodsImg and 5dp from the parent end so it wraps
            // instead of overflowing; short text keeps its natural width.
            if (isTextLong){
                end.linkTo(parent.end, 5.dp)
                width = Dimension.fillToConstraints
            }else{
                // In this branch the end is not linked, so the text grows rightward from the image
                // edge using only its preferred width.
                width = Dimension.preferredWrapContent
            }
            bottom.linkTo(parent.bottom)
        }
    }
}
