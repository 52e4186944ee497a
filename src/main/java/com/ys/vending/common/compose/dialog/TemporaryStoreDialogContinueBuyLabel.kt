/*
 * Gives the temporary-store dialog a continue-buy label whose text comes from YsServiceManager
 * rather than from Compose's stringResource.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ys.res.R
import com.ys.service.YsServiceManager

internal val TemporaryStoreDialogContinueBuyLabel: @Composable RowScope.() -> Unit = {
    Text(
        YsServiceManager.instance.getString(R.string.text_continue_buy)
    )
}
