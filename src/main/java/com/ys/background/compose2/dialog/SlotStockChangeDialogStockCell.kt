/*
 * Draws one quick-pick number of the stock dialog grid as a square, tappable box. Every cell
 * writes its measured width into the shared itemWidth and reads that value back as its height. The
 * grid's fixed columns give all cells the same width, so the shared value settles on one number
 * and every cell recomposes to it. Until the first size is reported, cells use whatever itemWidth
 * held at the start; a start value of 0 draws them with zero height until the first measurement.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 货道数字格子：显示 35 - index，点击后把该数字填入输入框
 */
internal class SlotStockChangeDialogStockCell(private val itemWidth:MutableIntState, private val designAdapter: DesignAdapter, private val textFieldValue:MutableState<TextFieldValue>) {
    /**
     * Indexes 0..34 give labels 35 down to 1; for example, index 23 shows "12". Reading
     * textFieldValue and itemWidth here makes the cell recompose when either changes, so tapping
     * one cell highlights it and clears the previous highlight. The click writes straight into the
     * state and so skips the text field's onValueChange filter. Every label is one or two digits,
     * however, so the state still holds only digits of length three or less.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // Index 0 shows 35 and each next cell one less, so the labels count down from 35.
        val value = (35-index).toString()
        // Exact text match: a typed "07" or a leading space highlights no cell, while typing "12"
        // highlights cell 12.
        val isTextSelect = textFieldValue.value.text.equals(value)
        // Square cells: the height is set from the width this same cell reports. The width is
        // in pixels, so it is converted to dp before being used as the height.
        Box(
            modifier = Modifier
                .height(with(LocalDensity.current) { itemWidth.intValue.toDp() })
                .border(
                    0.3f.dp(designAdapter),
                    color = colorResource(
                        id = if (isTextSelect) R.color.background_bg_theme else R.color.background_border_line
                    ),
                    shape = RoundedCornerShape(5f.dp(designAdapter))
                )
                .background(
                    colorResource(id = if (isTextSelect) R.color.background_bg_theme else R.color.white),
                    RoundedCornerShape(5f.dp(designAdapter))
                )

                .clickable {
                    // Replaces the whole text and puts the cursor at its end, e.g. tapping 12
                    // leaves "12" with the cursor at 2.
                    textFieldValue.value = textFieldValue.value.copy(
                        text = value,
                        selection = TextRange(value.length)
                    )
                }
                .onSizeChanged { size ->
                    itemWidth.intValue = size.width
                },
            contentAlignment = Alignment.Center
        ) {
            // The selected cell draws white text on the theme colour, so the colours must invert
            // together with the background.
            Text(
                text = value,
                color = colorResource(id = if (isTextSelect) R.color.white else R.color.background_bg_text),
                fontSize = 12f.sp(designAdapter),
                textAlign = TextAlign.Center
            )
        }
    }
}
