package com.ys.vending.common.compose.qr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds composable lambdas that capture no state, so each is built once and reused across
 * recompositions instead of being reallocated.
 */
internal object ComposableSingletons {
  // Button content of the QR bind screen, created once and shared
  @Suppress("UNCHECKED_CAST")
  internal val offlineModeLabel: @Composable RowScope.() -> Unit =
    composableLambdaInstance(
      1790157242,
      false,
      QrcodeBindScreenOfflineModeLabel,
    ) as @Composable RowScope.() -> Unit
}
