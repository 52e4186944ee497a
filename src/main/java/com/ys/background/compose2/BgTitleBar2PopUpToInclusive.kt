/*
 * Marks a popUpTo as inclusive, so the target route is removed too.
 */
package com.ys.background.compose2

import androidx.navigation.PopUpToBuilder

internal val BgTitleBar2PopUpToInclusive: PopUpToBuilder.() -> Unit = {
    this.inclusive = true
}
