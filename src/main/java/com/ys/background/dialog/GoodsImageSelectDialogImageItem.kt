/*
 * Draws one cell of an image picker grid: a Coil AsyncImage loaded from the string at
 * imageList[index], a rounded border, and a check mark when the cell is selected. The selected
 * index lives in a single MutableState shared by every cell. A tap in one cell writes its index,
 * and each cell reads that state again to decide whether it is highlighted. Any value that matches
 * no index, such as -1, leaves every cell unhighlighted.
 */
package com.ys.background.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.res.R

/**
 * Grid item content that shows one image from imageList and marks it as selected when
 * selectPosition equals its index. index must be within imageList, since imageList[index] throws
 * otherwise.
 */
internal class GoodsImageSelectDialogImageItem(
    private val selectPosition: MutableState<Int>,
    private val imageList: ArrayList<String>,
) {

    /**
     * The LazyGridItemScope argument is not read; only index decides which image is shown and
     * whether it is selected. The Box is the clickable target, so the whole cell responds to taps,
     * including the image and the check mark area.
     */
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // Tapping anywhere in the box stores this index, so only one item can be selected at a
        // time and tapping the selected one keeps it selected.
        Box(
            modifier = Modifier.clickable { selectPosition.value = index },
            contentAlignment = Alignment.TopEnd,
        ) {
            // Read inside the box content so that a change to selectPosition recomposes this item
            // and moves the highlight and check mark.
            val isSelected = selectPosition.value == index
            // The border is always drawn. The background is the selected shade only for the chosen
            // item and transparent for the rest, and a failed load shows the default goods image.
            AsyncImage(
                model = imageList[index],
                contentDescription = "",
                modifier = Modifier
                    .border(1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp))
                    .background(
                        colorResource(if (isSelected) R.color.selected_shadow else R.color.transparent),
                        RoundedCornerShape(10.dp),
                    ),
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Crop,
            )
            // Check mark in the top-right corner of the selected image
            if (isSelected) {
                // The mark is drawn after the AsyncImage in a Box aligned TopEnd, so it sits on
                // top of the image in the top-right corner. The 10dp top and end padding insets
                // the 20dp mark from that corner.
                Image(
                    painter = painterResource(R.mipmap.ic_payment_method_checked),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 10.dp, end = 10.dp)
                        .size(20.dp),
                )
            }
        }
    }
}
