/*
 * Packages an app restart as a no-argument function so it can be passed as a callback. Both
 * messages given to AppRestarter are resolved by LangUtils.localizedStr from a translation key and
 * a string resource id.
 */
package com.ys.background.screen

import android.content.Context

import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.AppRestarter

import java.util.concurrent.ConcurrentHashMap

class RestartAppAction(
    private val context: Context,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>
) : () -> Unit {

    /**
     * The strings are looked up when the action runs, not when it is built, so the current value
     * of cachedStringsMap is the one used.
     */
    override fun invoke() {
        AppRestarter.restartApp(
            context,
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_advert_port_main_activity_cannot_obtained_restart_fails",
                R.string.main_activity_cannot_obtained_restart_fails
            ),
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_advert_port_app_will_restart",
                R.string.app_will_restart
            )
        )
    }
}
