package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.ys.service.config.PayConfig

/**
 * LazyVerticalGrid 每一格的内容：按 index 取 [allPayItems] 中的支付方式，选中态与 [choiceIndex] 比较。
 */
internal class PayMethodGridItem(
    private val allPayItems: List<Pair<PayConfig, PayConfig?>>,
    private val choiceIndex: MutableIntState
) {
    @Composable
    operator fun invoke(
        item: LazyGridItemScope,
        index: Int
    ) {
        // index must be below allPayItems.size, so the count passed to items() must not exceed the
        // list length.
        val method = allPayItems[index]
        // The second config, when present, takes precedence over the first for display.
        val pay = method.second ?: method.first
        // Exactly one cell matches; a choiceIndex outside the grid highlights none.
        val isChoice = choiceIndex.intValue == index
        OtherPayMethodItem(
            config = pay,
            isSelected = isChoice,
            click = { choiceIndex.intValue = index },
        )
    }

}
