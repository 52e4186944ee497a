/*
 * Provides one lazy-list item body, a 50dp square spacer, as a LazyItemScope lambda that can be
 * passed straight to a lazy list's item call.
 */
package com.ys.background.compose.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposeDebugSoltTest {
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.size(50.dp)
        )
    }
}
