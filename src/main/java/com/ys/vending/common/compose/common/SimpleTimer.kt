/*
 * Countdown composables that show remaining seconds and call a callback when the count reaches
 * zero. BaseTimer holds and decrements the count, passing each value to its content lambda, which
 * the other two functions only style.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseText

import kotlinx.coroutines.delay

@Composable
fun SimpleTimer(time: Int, color: Color = Color.Blue, block: () -> Unit){
    BaseTimer(time, block){
        BaseText(text = "${it}s ", color = color, fontSize = 35f)
    }
}

@Composable
fun SingleEndTimer(time: Int, color: Color = Color(0xFF0AAAEC), block: () -> Unit){
    BaseTimer(time, block){
        Text(text = "${it}s ", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.End, color = color, fontSize = 35.sp)
    }
}

@Composable
fun BaseTimer(time: Int, block: () -> Unit, content: @Composable ((Int) -> Unit)? = null) {
    // Remembered without a key, so a later change to time does not restart the count.
    var countDownTime by remember {
        mutableIntStateOf(time)
    }

    LaunchedEffect(key1 = countDownTime, ){
        // A start of zero or less returns at once, so block never runs.
        if (countDownTime <= 0) return@LaunchedEffect

        // Each decrement changes this effect's key, so recomposition relaunches it and cancels the
        // old loop at its next delay.
        while (true) {
            delay(1000)
            countDownTime --

            if (countDownTime == 0) {
                // Example: time = 3 shows 3, 2, 1, 0 and calls block once, on reaching 0.
                block()
            }

            if (countDownTime <= 0){
                return@LaunchedEffect
            }
        }
    }
    content?.invoke(countDownTime)
}
