/*
 * Wraps the version-check button's click as a () -> Unit so it can be passed as a click lambda.
 * After the debounce, it forwards every state holder it was built with to checkForNewVersion,
 * which does the check.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.viewmodel.AndroidVersionViewModel2
import com.ys.controller.update.XmlUpdateBean

class CheckNewVersionClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val isCheckingUpdate: MutableState<Boolean>,
    private val showLoading: MutableState<Boolean>,
    private val curAppVersion: MutableState<String>,
    private val viewModel: AndroidVersionViewModel2,
    private val latestVersionInfo: MutableState<XmlUpdateBean?>,
    private val showConfirmUpdateDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    fun onClick() {
        val currentTime = System.currentTimeMillis()
        // Only act when at least `time` ms have passed since the previous click
        if (currentTime - time >= lastClickTime.longValue) {
            // The strings are read at click time, so the check gets the current map rather than
            // the state holder.
            checkForNewVersion(isCheckingUpdate,showLoading,curAppVersion,viewModel,latestVersionInfo,showConfirmUpdateDialog,context,cachedStringsMap.value)
        }
        // This runs on ignored clicks too, so rapid clicking keeps pushing the window back: with
        // time = 1000 and a last click at 5000, a click at 5800 is skipped and the next must come
        // at 6800 or later.
        lastClickTime.longValue = currentTime
    }
}
