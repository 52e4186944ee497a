/*
 * Wraps one string so that it can be drawn as a Material 3 Text label in a lifter options list.
 */
package com.ys.background.compose.debug

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shows one lifter debug option as a plain text label.
internal class ComposeDebugDriverLifterOptionText(private val option: String) {
    /**
     * Invoked as a lambda, so an instance can be passed where a composable content slot is
     * expected.
     */
    @Composable
    operator fun invoke() {
        // Only the text is set, so style and colour come from Text's defaults and the surrounding
        // theme.
        Text(
            text = option
        )
    }
}
