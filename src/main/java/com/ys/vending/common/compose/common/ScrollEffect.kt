/*
 * Auto-scrolls a lazy grid back and forth: after a 10-second pause, it scrolls by the rate every
 * 20 ms, reverses at each end, and stops once the rate becomes zero.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

//自动滚动效果
@Composable
fun ScrollEffect(state: LazyGridState, scrollRate: MutableState<Float>) {

    // Direction multiplier, 1 or -1, kept across recompositions.
    val scrollDown = remember { mutableIntStateOf(1) }

    if (scrollRate.value != 0.0f) {
        LaunchedEffect(scrollRate) {
            delay(10000)
            if (scrollRate.value == 0.0f) {
                return@LaunchedEffect
            }

            delay(20)
            while (true) {
                // scrollBy returns the distance consumed, so 0 means an end was reached and the
                // sign flips; with rate 3, the next step scrolls by -3.
                if(state.scrollBy(scrollRate.value.times(scrollDown.intValue)) == 0.0f){
                    scrollDown.intValue = scrollDown.intValue * -1
                }
                if (scrollRate.value == 0.0f) {
                    break
                }
                delay(20)
            }
        }
    }

}
