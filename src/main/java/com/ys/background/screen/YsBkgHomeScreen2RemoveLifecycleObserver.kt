/*
 * Cleanup result for a DisposableEffect that detaches a LifecycleEventObserver from a navigation
 * back stack entry's lifecycle. The observer passed in must be the same instance that was added.
 */
package com.ys.background.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry

class YsBkgHomeScreen2RemoveLifecycleObserver(
    private val entry: NavBackStackEntry?,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // A null entry makes disposal a no-op, so the observer is only removed when a back stack
        // entry was supplied.
        entry?.lifecycle?.removeObserver(observer)
    }
}
