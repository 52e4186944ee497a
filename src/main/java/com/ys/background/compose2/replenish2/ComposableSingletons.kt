/*
 * Keeps one shared composable lambda in nested objects, so every caller reuses the same instance.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    object ReplenishSoltCompose2Lambdas {

        /**
         * Draws a zero-height Spacer that takes no vertical space.
         */
        internal val emptySpacer: @Composable () -> Unit = {
            Spacer(modifier = Modifier.height(0.dp))
        }
    }
}
