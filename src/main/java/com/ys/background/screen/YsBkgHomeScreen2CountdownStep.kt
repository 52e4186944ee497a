/*
 * One tick of the back-office idle countdown. While isTimerActive is true, it waits one second and
 * decrements delayTime. Once the count reaches zero it navigates to ShoppingBaseScreen, clearing
 * pre-storaging mode on the way. delayTime is shared with YsBkgHomeScreen2CountdownRestart, which
 * refills it to 600 on each press, so every touch postpones the exit.
 */
package com.ys.background.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.ys.controller.mdb.MDB5ScreenController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// One countdown step; the caller re-runs it while the timer is active
internal class YsBkgHomeScreen2CountdownStep(
    private val navController: NavController,
    private val isTimerActive: MutableState<Boolean>,
    private val delayTime: MutableIntState,
    private val isTimerRunning: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The CoroutineScope argument is not used; delay suspends whichever coroutine calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // When isTimerActive is false, the call returns at once without waiting, so delayTime
        // stays at its current value.
        if (isTimerActive.value) {
            // The count is never decremented at 0 or below, so it stops there instead of going
            // negative.
            if (delayTime.intValue > 0) {
                // The flag is cleared before the wait, so a press during the one-second delay
                // leaves it true until the next tick.
                isTimerRunning.value = false
                // Each run waits one second and takes one off the count, so 600 gives a ten-minute
                // countdown.
                delay(1000L)
                // If a press lands during the delay, delayTime is first set to 600 and this line
                // then takes it to 599.
                delayTime.intValue--
            } else {
                // When timer ends, navigate to ShoppingBaseScreen
                navController.navigate("ShoppingBaseScreen") {
                    // The flag is cleared as part of navigation so the shopping screen starts
                    // outside pre-storaging mode.
                    if (MDB5ScreenController.isPreStoraging())
                        MDB5ScreenController.setPreStoraging(false)

                    // Removing the home screen route inclusively means Back from
                    // ShoppingBaseScreen cannot return to it.
                    popUpTo("BkgHomeScreen2/{data}") { inclusive = true }
                }
            }
        }
    }
}
