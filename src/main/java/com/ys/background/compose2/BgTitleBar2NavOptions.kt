/*
 * Navigation options that pop the back stack to the home route, including it.
 */
package com.ys.background.compose2

import androidx.navigation.NavOptionsBuilder

internal val BgTitleBar2NavOptions: NavOptionsBuilder.() -> Unit = {
    this.popUpTo("BkgHomeScreen2/{data}", BgTitleBar2PopUpToInclusive)
}
