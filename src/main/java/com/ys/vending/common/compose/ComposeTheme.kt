/*
 * Wraps a composable tree in the app's shared presentation defaults, so screens get the same press
 * feedback and base text style.
 */
package com.ys.vending.common.compose

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun ComposeTheme(
    content: @Composable () -> Unit
) {
    // Providing null here switches off the press ripple for material3 components below.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        // bodyMedium becomes the default style for text that sets none.
        ProvideTextStyle(
            value = MaterialTheme.typography.bodyMedium,
            content = content
        )
    }
}
