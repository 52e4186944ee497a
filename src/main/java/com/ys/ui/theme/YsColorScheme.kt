/*
 * Holds colors as Compose state with private setters, so update changes them in place and
 * recomposes readers.
 */
package com.ys.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

@Stable
class YsColorScheme(pureWhite: Color, pureBlack: Color, homeButtonBg: Color, textColor: Color) {
    var pureWhite by mutableStateOf(pureWhite)
        private set
    var pureBlack by mutableStateOf(pureBlack)
        private set
    var homeButtonBg by mutableStateOf(homeButtonBg)
        private set

    var textColor by mutableStateOf(textColor)
        private set


    /**
     * Copies all four colors from another scheme in place, keeping this instance's identity.
     */
    fun update(colors: YsColorScheme) {
        pureWhite = colors.pureWhite
        pureBlack = colors.pureBlack
        homeButtonBg = colors.homeButtonBg
        textColor = colors.textColor
    }

    /**
     * Snapshots the current colors into a new instance unaffected by later updates.
     */
    fun copy() = YsColorScheme(pureWhite, pureBlack, homeButtonBg, textColor)
}
