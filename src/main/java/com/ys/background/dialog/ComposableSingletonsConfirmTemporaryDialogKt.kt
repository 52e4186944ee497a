/*
 * Holds the cancel and confirm button labels as single shared lambdas; each one looks up its
 * string through YsServiceManager whenever it composes, not just once.
 */
package com.ys.background.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ys.service.YsServiceManager

object ComposableSingletonsConfirmTemporaryDialogKt {
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(YsServiceManager.getInstance().getString(com.ys.res.R.string.cancel))
    }

    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(YsServiceManager.getInstance().getString(com.ys.res.R.string.confirm))
    }
}
