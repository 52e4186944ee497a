/*
 * Provides light and dark YsColor palettes, exported to Java under the class name YsColorKt.
 */
@file:JvmName("YsColorKt")

package com.ys.ui.theme

import androidx.compose.ui.graphics.Color

// Create light/dark color palettes
val ysLightColors = YsColor(
    textPrimary = Color(0xFF333333),
    textSecondary = Color(0xFF666666),
    background = Color(0xFFFFFFFF)
)
/**
 * Inverts the light palette with light text on a dark gray background.
 */
val ysDarkColors = YsColor(
    textPrimary = Color(0xFFFFFFFF),
    textSecondary = Color(0xCCFFFFFF),
    background = Color(0xFF333333)
)
