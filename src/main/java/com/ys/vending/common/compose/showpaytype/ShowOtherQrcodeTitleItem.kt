/*
 * Shows the heading above the other pay methods, choosing one of two shop strings by the shared
 * scanType state and sizing it from the caller's font size. Because that state is read during
 * composition, the heading swaps whenever another part of the screen writes scanType.
 */
package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 副二维码区标题：两个分支文案因 [scanType] 切换。
 */
internal class ShowOtherQrcodeTitleItem(
    private val viewModel: ShopViewModel,
    private val fontSize: Int,
    private val scanType: MutableIntState
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Scales the configured size by 0.618, so the title is smaller than the caller's font; for
        // a fontSize of 40 the text size is 24.72.
        val fontSize = fontSize * 0.618f
        // Read from the MutableIntState during composition, so a change to scanType recomposes
        // this item and swaps the title.
        var changed = scanType.intValue
        // A scanType of 1 picks the prompt to tap and change the pay method; any other value, 0
        // included, picks the list of supported methods.
        val text =
            if (changed == 1) {
                // Each branch falls back to its bundled string when the shop language holds no
                // text for its key.
                viewModel.languageString(
                    "shop_click_change_pay_method",
                    R.string.click_change_pay_method
                )
            } else {
                viewModel.languageString(
                    "shop_the_following_payment_methods_are_supported",
                    R.string.the_following_payment_methods_are_supported
                )
            }
        BaseText(
            modifier = Modifier.padding(bottom = 10.dp),
            fontSize = fontSize,
            text = text,
        )
    }

}
