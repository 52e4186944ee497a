/*
 * Wraps content in MaterialTheme, choosing the light or dark color scheme from a flag that
 * defaults to the system setting, with shared typography and shapes.
 */
package com.ys.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Light scheme; color roles not set here keep the light Material defaults.
 */
private val ColorPalette = lightColorScheme(
    primary = Teal200,
    onPrimary = Color.White,
    primaryContainer = DarkGREAY,
    secondary = Teal200,
    onSecondary = Color.Black,
    background = LightGreen,
    onBackground = DarkGreen,
    surface = LightGreen,
    onSurface = DarkGreen
)

/**
 * Dark scheme; it differs from the light one only in onPrimary, primaryContainer and secondary,
 * and unset roles take dark Material defaults.
 */
private val ColorPaletteDark = darkColorScheme(
    primary = Teal200,
    onPrimary = Color.Gray,
    primaryContainer = DarkGreen,
    secondary = DarkGREAY,
    onSecondary = Color.Black,
    background = LightGreen,
    onBackground = DarkGreen,
    surface = LightGreen,
    onSurface = DarkGreen
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) ColorPaletteDark else ColorPalette,
        typography = typography,
        shapes = Shapes,
        content = content
    )
}
