/*
 * Draws the confirm label in white, centered, at 11f sized through the DesignAdapter. Because
 * invoke is a member RowScope extension, callers bring the instance into scope with with inside a
 * RowScope lambda.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

internal class ConfirmButtonText(
    private val designAdapter: DesignAdapter,
    private val confirmText: String
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = confirmText, color = Color.White, fontSize = 11f.sp(designAdapter),
            textAlign = TextAlign.Center
        )
    }
}
