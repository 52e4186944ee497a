/*
 * Coroutine body for a launched effect that turns a caller-owned visibility flag to true after the
 * next frame. This class only ever sets the flag to true and never resets it.
 */
package com.ys.background.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame

internal class YsBkgHomeScreen2ShowFunctionAfterFrame(
    private val shouldShowFunction: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waiting one frame lets the first layout finish before the function content is shown.
        awaitFrame()
        // Set only after that frame, never during the first composition.
        shouldShowFunction.value = true  // This triggers recomposition
    }
}
