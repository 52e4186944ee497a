package com.ys.background.compose2.replenish2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    object ReplenishSoltCompose2Kt {

        /**
         * Composable lambda created once and shared. Its key must stay stable across compositions.
         */
        @Suppress("UNCHECKED_CAST")
        internal val lambda_1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-173866982, false, @Composable {
                // Zero-height spacer that takes up no room.
                Spacer(modifier = Modifier.height(0.dp))
            }) as Function2<Composer, Int, Unit>
    }
}
