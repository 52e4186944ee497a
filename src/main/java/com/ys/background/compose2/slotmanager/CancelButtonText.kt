/*
 * Renders the cancel label as centered text at 11f, sized through the DesignAdapter; invoke
 * extends RowScope, so it runs inside Row-scoped content such as a TextButton's.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

internal class CancelButtonText(
    private val designAdapter: DesignAdapter,
    private val cancelText: String
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = cancelText, fontSize = 11f.sp(designAdapter),
            textAlign = TextAlign.Center
        )
    }
}
