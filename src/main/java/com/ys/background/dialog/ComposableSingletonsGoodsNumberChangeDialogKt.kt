/*
 * Keeps one shared thumb lambda for a Material 3 slider, which hands the slider's state to
 * GoodsNumberChangeDialogSliderThumb.
 */
package com.ys.background.dialog

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsGoodsNumberChangeDialogKt {
    internal val sliderThumb: @Composable (SliderState) -> Unit = { GoodsNumberChangeDialogSliderThumb(it) }
}
