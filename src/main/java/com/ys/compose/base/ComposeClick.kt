/*
 * Throttles a click handler: the returned lambda calls onClick only if time milliseconds have
 * passed since its previous call.
 */
package com.ys.compose.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember

@Composable
fun composeClick(time: Int = 1000, onClick: () -> Unit): () -> Unit {
  val lastClickTime = remember { mutableLongStateOf(0L) }
  return {

    val currentTime = System.currentTimeMillis()
    if (currentTime - time >= lastClickTime.longValue) {
      onClick()
    }
    // Updated even on ignored calls, so taps kept under time apart stay ignored.
    lastClickTime.longValue = currentTime
  }
}
