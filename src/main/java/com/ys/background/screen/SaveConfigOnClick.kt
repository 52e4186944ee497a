/*
 * Debounced click handler that saves the config through the view model. It shares a last-click
 * timestamp with its caller and hands saveConfig a RestartAppAction.
 */
package com.ys.background.screen

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State

import com.ys.background.viewmodel.InitConfigViewModel

import java.util.concurrent.ConcurrentHashMap

class SaveConfigOnClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val viewModel: InitConfigViewModel,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the previous one
        if (currentTime - time >= lastClickTime.longValue) {
            // The restart action is created for each save and passed to saveConfig; it is not run
            // here.
            viewModel.saveConfig(
                cachedStringsMap,
                RestartAppAction(context, cachedStringsMap)
            )
        }
        // Updated even on ignored clicks, so rapid taps keep extending the quiet window. With time
        // = 500, taps at 0, 300 and 600 ms save only at 0.
        lastClickTime.longValue = currentTime
    }
}
