/*
 * Holds one composable lambda that draws a white seconds count at font size 35, so 12 shows as
 * "12S".
 */
package com.ys.background.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R

internal object ComposableSingletonsYsBackgroundLoginScreen {
  internal val secondsLabel: @Composable (Int) -> Unit = { i: Int ->
    
    BaseText(text = "${i}S", color = colorResource(id = R.color.white),fontSize = 35f)
  }
}
