package com.ys.background.compose2.temperature

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one lambda instance built once and shared across recompositions.
 */
object `ComposableSingletons$ComposeTemperatureLock2Kt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-966336628, false) { composer: Composer, int: Int ->
        if ((int and 0b1011) == 2 && composer.skipping) {
            // Skips the group only when the change bits report no changes and the composer permits
            // skipping.
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
}
