/*
 * Stateless constraint block for the goods image in the detail row. It anchors the image to the
 * parent's start edge, and the name, price and other texts link to the image's end.
 */
package com.ys.vending.common.compose.payprocess

import androidx.constraintlayout.compose.ConstrainScope

internal object GoodsDetailBaseImageConstraints : (ConstrainScope) -> Unit {
    // 约束商品图片
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            // Linking both top and bottom to the parent centres the image vertically on the left
            // edge.
            top.linkTo(parent.top)
        }
    }
}
