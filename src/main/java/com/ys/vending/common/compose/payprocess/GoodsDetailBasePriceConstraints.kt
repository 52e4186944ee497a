/*
 * Constraint block for the price text in the goods-detail layout. It always places the price under
 * the name and right of the image, and chooses its bottom neighbour from isPayAmountValid. Only
 * when the price string is longer than 10 characters and the add-to-cart button is shown does it
 * also link the end to that button. In that case it caps the width using the measured parent and
 * image widths.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMost
import java.util.concurrent.atomic.AtomicReference

/**
 * parentWidth and goodsImgWidth are states read when invoke runs, so the cap uses the latest
 * measured widths whenever the constraints are evaluated again.
 */
internal class GoodsDetailBasePriceConstraints(
    private val goodsImg: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference,
    private val isPayAmountValid: Boolean,
    private val discountPrice: ConstrainedLayoutReference,
    private val slotNo: ConstrainedLayoutReference,
    private val showPrice: AtomicReference<String?>,
    private val showAddCarBtn: Boolean,
    private val addCar: ConstrainedLayoutReference,
    private val size: Int,
    private val parentWidth: MutableState<Dp>,
    private val goodsImgWidth: MutableState<Dp>,
) : (ConstrainScope) -> Unit {
    // 约束商品价格，价格过长时限制宽度以免与加购按钮重叠
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(goodsImg.end)
            top.linkTo(name.bottom)
            // The price sits above the discount price when the pay amount is valid, and above the
            // slot number otherwise.
            bottom.linkTo(if (isPayAmountValid) discountPrice.top else slotNo.top)
            // Assumes showPrice is set, since a null value throws here.
            if (showPrice.get()!!.length > 10 && showAddCarBtn) {
                // For short prices, or when the button is hidden, the end stays unlinked and the
                // text keeps its natural width. For example, "12.50" has 5 characters and never
                // reaches this branch.
                end.linkTo(addCar.start)
                // The price width is capped at the parent width minus the image width, half of
                // size in dp, and a 10 dp margin, for example 400 - 100 - 20 - 10 = 270 dp with
                // size 40.
                width = Dimension.preferredWrapContent.atMost(parentWidth.value - goodsImgWidth.value - (size * 0.5).dp - 10.dp)
            }
        }
    }
}
