/*
 * Custom ContentScale for goods images that never crops. It fills whichever dimension is tighter
 * relative to the box, so the whole image stays visible inside the destination.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

/**
 * 商品缩放适应
 */
class GoodsDetailBaseSmartContentScale internal constructor() : ContentScale {

    /**
     * Equal aspect ratios take the FillHeight branch, which gives the same scale that FillWidth
     * would.
     */
    override fun computeScaleFactor(
        srcSize: Size,
        dstSize: Size
    ): ScaleFactor {

        // Compares aspect ratios: a 400x200 image (2.0) into a 300x300 box (1.0) fills width,
        // scaling by 0.75; a taller image fills height instead.
        return if (srcSize.width / srcSize.height > dstSize.width / dstSize.height) {
            // 图片更宽，宽度优先
            ContentScale.FillWidth.computeScaleFactor(srcSize, dstSize)
        } else {
            // 图片更高，高度优先
            ContentScale.FillHeight.computeScaleFactor(srcSize, dstSize)
        }
    }
}
