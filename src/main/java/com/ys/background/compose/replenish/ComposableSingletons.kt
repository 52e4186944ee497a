package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Holds the composable lambda of ComposeReplenishSolt so it is created only once.
object ComposableSingletonsComposeReplenishSoltKt {
  /**
   * Built once so every composition reuses the same lambda instance instead of allocating a new
   * one.
   */
  internal val `lambda-1`: @Composable LazyItemScope.() -> Unit =
      ComposeReplenishSoltSpacerItem
}
