/*
 * Draws the close image shown inside the category dialog's title IconButton, whose tap calls
 * onCancelClick.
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

/**
 * 分类关闭图标
 *
 * @param designAdapter 尺寸适配器
 */
internal class CategoryDialogCloseIcon(
    private val designAdapter: DesignAdapter
) {
    /**
     * The image size matches the 12-unit IconButton around it in CategoryDialogContent, so the
     * icon fills the button exactly.
     */
    @Composable
    operator fun invoke() {
        // The close icon is 12 units, passed through the shared DesignAdapter so it scales with
        // the rest of the dialog.
        Image(
            painter =  painterResource(id = R.mipmap.add_goods_close),
            contentDescription = "Close",
            // 图标大小使用 12dp（已按DesignAdapter缩放）
            modifier = Modifier.size(dp(12f, designAdapter))
        )
    }
}
