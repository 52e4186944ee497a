package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

import com.ys.service.config.PayConfig

/**
 * Grid cell of the QR pay methods: the sub-method at the cell's index when the pay config has
 * sub-methods, otherwise the config itself. A tap selects the cell's index.
 */
internal class ShowQrcodeItem(
    private val isSubMethod: Boolean,
    private val curQrPay: PayConfig?,
    private val choiceIndex: MutableIntState
) {
    @Composable
    operator fun invoke(
        item: LazyGridItemScope,
        index: Int
    ) {
        // the click lambda is re-created whenever the index changes
        val click = remember(index) {
            {
                choiceIndex.intValue = index
            }
        }
        if (isSubMethod) {
            // In sub-method mode the item comes from the current pay config's sub list, which may
            // be null.
            PayMethodItem(curQrPay?.payMethodSubList?.get(index), choiceIndex.intValue==index, click)
        } else {
            PayMethodItem(curQrPay, choiceIndex.intValue==index, click)
        }
    }
}
