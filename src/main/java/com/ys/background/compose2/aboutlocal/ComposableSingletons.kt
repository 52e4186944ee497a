/*
 * Holds a composable lambda for lazy list items that draws an 80 dp tall Spacer, kept in nested
 * objects.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    /**
     * As a val in an object, the lambda is built once and shared by every caller.
     */
    object DeviceBasicInfo2Lambdas {
        // Bottom padding item at the end of the list
        internal val bottomPadding: @Composable LazyItemScope.() -> Unit = {
            Spacer(
                modifier = Modifier.height(80.dp)
            )
        }
    }
}
