/*
 * Draws the dialog's close image at a 12-unit adapted size, with "Close" as its accessibility
 * description.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

// 关闭按钮
internal class FilterDialogCloseIcon(private val designAdapter: DesignAdapter) {
    @Composable
    operator fun invoke() {
        // The image has no click handler of its own, so any close action has to be attached by the
        // caller.
        Image(
            painter = painterResource(R.mipmap.add_goods_close),
            contentDescription = "Close",
            modifier = Modifier
                .size(dp(12f, designAdapter)),
        )
    }
}
