package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun layoutTitleSwitch2Press(
    scope: PressGestureScope,
    offset: Offset,
    onLongPress: () -> Unit
){
    // Fires onLongPress only if the press is held until the delay elapses
    val job = CoroutineScope(Dispatchers.IO).launch {
        delay(2000) // 2秒
        onLongPress()
    }

    // Suspends until the finger lifts or the gesture is cancelled.
    scope.awaitRelease()
    job.cancel()
}
