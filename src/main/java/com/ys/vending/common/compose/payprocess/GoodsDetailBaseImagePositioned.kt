/*
 * Layout callback for the goods image. On every call it records the image width in goodsImgWidth
 * and an anchor point, in window coordinates, in imagePosition. GoodsDetailBaseAddCartClick also
 * takes a state named imagePosition and copies its value on a successful add.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class GoodsDetailBaseImagePositioned(
    private val goodsImgWidth: MutableState<Dp>,
    private val imagePosition: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {
    // 用于获取图片的坐标
    override fun invoke(coordinates: LayoutCoordinates) {
        // 设置图片的宽度
        goodsImgWidth.value = coordinates.size.width.dp
        coordinates.positionInWindow().run {
            // The anchor is the image's right edge at half its height, for example (100, 50) with
            // size 80x60 gives (180, 80).
            imagePosition.value = Offset(this.x + coordinates.size.width, this.y + coordinates.size.height / 2f)
        }
    }
}
