/*
 * Builds two colour sets, each pairing a Material 3 scheme with an app-specific YsColorScheme, and
 * picks one set from a dark flag. YsAppTheme turns the flag into a YsStyleScheme, getTheme returns
 * the matching pair, and ProvideAppColors publishes the YsColorScheme through LocalYsColors.
 * MaterialTheme, placed inside that provider, applies the Material scheme to the content. Code
 * that reads LocalYsColors with no provider above it gets the light set.
 */
package com.ys.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

private val LightColorScheme = lightColorScheme(
    primary = com.ys.ui.theme.Teal200,
    onPrimary = Color.White,
    primaryContainer = com.ys.ui.theme.DarkGREAY,
    secondary = com.ys.ui.theme.Teal200,
    onSecondary = Color.Black,
    background = Color.White,
    onBackground = com.ys.ui.theme.DarkGreen,
    surface =  Color.White,
    onSurface =  com.ys.ui.theme.DarkGreen,
    )

private val DarkColorScheme = darkColorScheme(
    primary = com.ys.ui.theme.Teal200,
    onPrimary = Color.Gray,
    primaryContainer = com.ys.ui.theme.DarkGreen,
    secondary = com.ys.ui.theme.DarkGREAY,
    onSecondary = Color.Black,
    background =  Color.White,
    onBackground =  com.ys.ui.theme.DarkGreen,
    surface =  Color.White,
    onSurface =  com.ys.ui.theme.DarkGreen,
)

private val LightYsColorScheme = YsColorScheme(
    textColor = com.ys.ui.theme.LightGreen,
    pureBlack = com.ys.ui.theme.LightGreen,
    homeButtonBg = com.ys.ui.theme.DarkGREAY,
    pureWhite = com.ys.ui.theme.Purple700
)

private val DarkYsColorScheme = YsColorScheme(
    textColor = com.ys.ui.theme.Purple700,
    pureBlack = Color.Black,
    homeButtonBg = com.ys.ui.theme.DarkGREAY,
    pureWhite = com.ys.ui.theme.DarkGreen
)

/**
 * With a static local, providing a new instance recomposes everything below it, but
 * ProvideAppColors always provides the same remembered instance.
 */
internal val LocalYsColors = staticCompositionLocalOf { LightYsColorScheme }

@Composable
fun ProvideAppColors(
    colors: YsColorScheme,
    content: @Composable () -> Unit
) {
    // The copy is made only on first composition; later calls copy the new values into this same
    // object through update instead of replacing it.
    val colorPalette = remember { colors.copy() }
    colorPalette.update(colors)
    CompositionLocalProvider(LocalYsColors provides colorPalette, content = content)
}

/**
 * This when is an expression with no else branch, so every YsStyleScheme case needs a branch here.
 */
private fun getTheme(type: YsStyleScheme):Pair<ColorScheme, YsColorScheme>{
    return when(type){
        YsStyleScheme.LIGHT-> Pair(LightColorScheme, LightYsColorScheme)
        YsStyleScheme.DARK->Pair(DarkColorScheme, DarkYsColorScheme)
    }
}

@Composable
fun YsAppTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    // darkTheme defaults to true, so a caller that passes nothing gets the dark pair.
    val schemes = getTheme(if (darkTheme) YsStyleScheme.DARK else YsStyleScheme.LIGHT)
    ProvideAppColors(schemes.second) {
        MaterialTheme(
            colorScheme = schemes.first,
            typography = MaterialTheme.typography,
            content = content,
        )
    }
}
