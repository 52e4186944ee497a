/*
 * Click handler that restarts the app through RestartAppAction, passing the cached strings. The
 * restart happens only when at least time milliseconds have passed since the previous click.
 */
package com.ys.languagelibrary

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import com.ys.background.screen.RestartAppAction
import java.util.concurrent.ConcurrentHashMap

class LanguageActivityRestartClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val context: Context,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()

        // Restarts the program so the language settings take effect
        if (now - time >= lastClickTime.longValue) {
            // With time 1000 and a last click at 5000, a click at 5800 is ignored but still moves
            // the stored time to 5800. The next restart then needs a click at 6800 or later.
            RestartAppAction(context, cachedStringsMap)()
        }

        // The time is stored on every call, so each click, even a rapid one, restarts the interval
        // measured from it.
        lastClickTime.longValue = now
    }
}
