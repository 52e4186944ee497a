/*
 * Immutable set of text and background colors for a custom palette.
 */
package com.ys.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class YsColor(
    val textPrimary: Color,
    val textSecondary: Color,
    val background: Color
)
