/*
 * An object whose composable invoke emits a zero-height Spacer, giving callers an empty
 * placeholder wherever some composable content is required.
 */
package com.ys.background.compose2.debug

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DebugTemperatureControllerEmptyContent {
    @Composable
    operator fun invoke() {
        // The spacer has zero height, so it takes up no space in the layout.
        Spacer(Modifier.height(0.dp))
    }
}
