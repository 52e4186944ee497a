/*
 * Holds the composable lambdas used as the activity's content, stored once in an object so that
 * each composition reuses the same instances.
 */
package com.ys.vending

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.ys.vending.common.compose.ComposeTheme

@Stable
object ComposableSingletonsMainActKt {
    @Stable
    internal val navigation: @Composable () -> Unit = { ComposeNavigation() }
    @Stable
    internal val themedNavigation: @Composable () -> Unit = { ComposeTheme(navigation) }
    /**
     * This is the lambda MainAct hands to setContent; it wraps themedNavigation, which wraps
     * navigation, in ComposeTheme.
     */
    @Stable
    internal val content: @Composable () -> Unit = { ComposeTheme(themedNavigation) }
}
