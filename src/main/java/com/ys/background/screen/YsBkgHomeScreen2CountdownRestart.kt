/*
 * A pointer-input handler that restarts the back-office idle countdown on any touch. Each press
 * sets isTimerRunning and refills delayTime, which YsBkgHomeScreen2CountdownStep then counts down.
 */
package com.ys.background.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope

internal class YsBkgHomeScreen2CountdownRestart(
    private val isTimerRunning: MutableState<Boolean>,
    private val delayTime: MutableIntState
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // The loop never returns, so this handler stays active until the pointer input coroutine
        // is cancelled.
        scope.awaitPointerEventScope {
            // Every press restarts the countdown
            while (true) {
                // The event is only read and never consumed, so buttons and lists inside the
                // layout still handle the same touch.
                val event = awaitPointerEvent()
                // Only presses count; moves and releases leave the countdown untouched.
                if (event.type == PointerEventType.Press) {
                    // The countdown step writes false here on every tick, so a true value marks a
                    // press since the last tick.
                    isTimerRunning.value = true
                    // Resets to the full 600 steps, ten minutes at one second each.
                    delayTime.intValue = 600
                }
            }
        }
    }
}
