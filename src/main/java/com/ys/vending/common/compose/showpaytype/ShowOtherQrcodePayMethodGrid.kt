/*
 * Draws the pay methods as a fixed five-column lazy grid placed inside one item of a surrounding
 * lazy list. Every cell is built by PayMethodGridItem from the same allPayItems list and the same
 * choiceIndex state, so all cells read and write one selection. The caller owns that state and
 * sets the cell count through itemSize.
 */
package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ys.service.config.PayConfig

/**
 * 把多个支付方式渲染成 5 列网格。每个 cell 是一个 [OtherPayMethodItem]，
 * 点击后把 [choiceIndex] 改成当前 index —— 选中态靠这个 index 比较。
 */
internal class ShowOtherQrcodePayMethodGrid(
    private val itemSize: Int,
    private val allPayItems: List<Pair<PayConfig, PayConfig?>>,
    private val choiceIndex: MutableIntState
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Both spacings are 10dp, so a row of five cells has four 10dp gaps and each cell gets
        // (width - 40dp) / 5; a 540dp-wide grid gives 100dp cells, and rows are 10dp apart.
        val verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(10.dp)
        val horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(10.dp)
        // Five fixed columns; ten items give two rows.
        val cells: GridCells = GridCells.Fixed(5)
        // The grid sits inside a lazy list item, so it needs a bounded height; heightIn caps it at
        // 200dp and extra rows scroll inside the grid.
        LazyVerticalGrid(
            modifier = Modifier.heightIn(max = 200.dp),
            columns = cells,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
        ) {
            // itemSize sets the cell count and is not checked against allPayItems; a larger value
            // throws when the extra cells index the list. All cells share one choiceIndex state,
            // so selecting one clears the others.
            items(itemSize, itemContent = { index -> PayMethodGridItem(allPayItems, choiceIndex)(this, index) })
        }
    }

}
