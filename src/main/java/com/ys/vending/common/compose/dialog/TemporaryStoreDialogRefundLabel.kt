/*
 * Builds the refund button label as a callable object that holds the shared countdown state.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.ys.res.R
import com.ys.service.YsServiceManager

internal class TemporaryStoreDialogRefundLabel(
    private val remainingTime: MutableIntState
) {
    // 按钮文字：退款（剩余秒数）
    @Composable
    operator fun invoke(button: RowScope) {
        // Reading intValue here recomposes the label every tick, so at 42 it shows the refunds
        // string followed by (42s).
        Text(text = YsServiceManager.getInstance().getString(R.string.refunds) + "(" + remainingTime.intValue + "s)")
    }
}
