/*
 * Keeps one shared lazy-list item lambda that shows the data_isnull string in a BaseText, looking
 * the string up whenever the item composes.
 */
package com.ys.background.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ys.compose.base.BaseText
import com.ys.service.YsServiceManager

object ComposableSingletonsHistorySyncRecordDialogKt {
    internal val noDataItem: @Composable LazyItemScope.() -> Unit = {
        BaseText(text = YsServiceManager.getInstance().getString(com.ys.res.R.string.data_isnull))
    }
}
