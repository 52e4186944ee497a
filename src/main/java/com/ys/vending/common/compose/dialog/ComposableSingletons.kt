/*
 * Holds prebuilt label lambdas for the buy dialogs' buttons. Each one draws a Text from a string
 * resource inside a RowScope slot, so one shared value can be passed in as button content.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ys.res.R

/**
 * 对话框按钮文字
 */
internal object ComposableSingletons {

    /**
     * Cancel and confirm labels for the confirm-buy dialog.
     */
    internal object ConfirmBuyDialogKt {
        internal val cancelLabel: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.cancel)
            )
        }

        internal val confirmLabel: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.keyboard_confirm)
            )
        }
    }

    /**
     * Refund and continue-buy labels for the continue-buy dialog.
     */
    internal object ContinueBuyDialogKt {

        internal val refundLabel: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.refunds)
            )
        }

        internal val continueBuyLabel: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.text_continue_buy)
            )
        }
    }


}
