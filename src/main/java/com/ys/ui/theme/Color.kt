/*
 * Defines named ARGB color constants; the teal, green and gray ones feed the app's Material color
 * palettes.
 */
package com.ys.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFFFFFFFF)
val Teal200 = Color(0xFF03DAC5)

val LightGreen = Color(0xFFC8E6C9)
val DarkGreen = Color(0xFF388E3C)
val DarkGREAY = Color(0xFF666666)
