/*
 * Holds one composable lambda that draws a white seconds count at font size 35, so 12 shows as
 * "12s ".
 */
package com.ys.background.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R

internal object ComposableSingletonsYsChangeLoginScreen {
  internal val secondsLabel: @Composable (Int) -> Unit = { it: Int ->
    
    BaseText(text = "${it}s ",color=colorResource(R.color.white),fontSize=35f)
  }
}
