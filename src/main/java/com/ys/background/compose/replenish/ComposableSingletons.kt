package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the composable lambda of ComposeReplenishSolt so it is created only once.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ComposeReplenishSoltKt` : Any() {
  /**
   * Built once with a fixed key so every composition reuses the same lambda instance instead of
   * allocating a new one.
   */
  internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-1201015514, false, ComposableSingletonsComposeReplenishSoltKtClosure)
          as Function3<LazyItemScope, Composer, Int, Unit>
}
