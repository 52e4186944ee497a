/*
 * Counts down once a second from countDownTime, runs block when the count reaches zero and passes
 * the remaining seconds to content; the start value is remembered only once.
 */
package com.ys.compose.tools

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

/** 基本函数(计时器) **/
@Composable
fun BaseTimer(
	countDownTime: Int,
	block: () -> Unit,
	content: (@Composable (Int) -> Unit)? = null
) {
	val countDownValue = remember { mutableIntStateOf(countDownTime) }
	val count = countDownValue.intValue
	// Keyed on the count, so each decrement restarts this effect.
	LaunchedEffect(key1 = count) {
		if (countDownValue.intValue <= 0) return@LaunchedEffect
		delay(1000)
		while (true) {
			countDownValue.intValue--
			if (countDownValue.intValue == 0) block()
			if (countDownValue.intValue <= 0) break
			delay(1000)
		}
	}
	content?.invoke(countDownValue.intValue)
}
