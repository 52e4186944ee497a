/*
 * Holds a confirm label and a DesignAdapter so that an instance can be called where content with a
 * RowScope receiver is expected. Each call emits a single Text.
 */
package com.ys.background.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * Renders the confirm label as white 12 sp text, scaled through the given DesignAdapter; the
 * RowScope argument is not used.
 */
internal class ConfirmDialogConfirmText(
    private val designAdapter: DesignAdapter,
    private val confirmText: String
) {
    /**
     * Because invoke is an operator, an instance is called like a function, for example
     * confirmText(rowScope).
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            text = confirmText,
            color = Color.White,
            fontSize = 12f.sp(designAdapter)
        )
    }
}
