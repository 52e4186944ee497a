/*
 * Holds the selected style scheme as Compose state, so composables reading it recompose on change,
 * and exposes custom colors.
 */
package com.ys.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AppThemeManager {
    var pallet by mutableStateOf(YsStyleScheme.LIGHT)

    @Composable
    fun getCustomColors(): YsColorScheme = LocalYsColors.current
}
