/*
 * Chooses a scale for each image. Content that is wider in proportion than the box is scaled to
 * fill its width, otherwise to fill its height. The whole image therefore fits, with one side
 * matching the box exactly: a 200×100 source in a 100×100 box is halved.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

class SingleShippingDialogSmartContentScale internal constructor() : ContentScale {
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        // 自定义算法
        val srcRatio = srcSize.width / srcSize.height
        val dstRatio = dstSize.width / dstSize.height

        // 根据目标容器比例动态选择算法
        return if (srcRatio > dstRatio) {
            ContentScale.FillWidth.computeScaleFactor(srcSize, dstSize)
        } else {
            ContentScale.FillHeight.computeScaleFactor(srcSize, dstSize)
        }
    }
}
