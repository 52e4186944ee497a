package com.ys.vending

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.ys.vending.common.compose.ComposeTheme

@Stable
object ComposableSingletonsMainActKt {
    @Stable
    internal val lambda_1: @Composable () -> Unit = { ComposeNavigation() }
    @Stable
    internal val lambda_2: @Composable () -> Unit = { ComposeTheme(lambda_1) }
    /**
     * The outer wrapper nests ComposeTheme twice around navigation; each lambda is built once and
     * reused.
     */
    @Stable
    internal val lambda_3: @Composable () -> Unit = { ComposeTheme(lambda_2) }
}
