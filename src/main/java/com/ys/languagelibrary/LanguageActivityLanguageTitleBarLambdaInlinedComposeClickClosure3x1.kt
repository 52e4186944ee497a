package com.ys.languagelibrary

import androidx.compose.runtime.MutableLongState

class LanguageActivityLanguageTitleBarLambdaInlinedComposeClickClosure3x1(
    private val time: Int,
    private val lastClickTime: MutableLongState
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()

        // No click action is bound to this throttle; only the click time is recorded
        if (now - time >= lastClickTime.longValue) {
        }

        // The time is stored on every call, so each click, even a rapid one, restarts the interval
        // measured from it.
        lastClickTime.longValue = now
    }
}
