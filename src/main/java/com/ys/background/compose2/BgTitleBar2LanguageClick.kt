/*
 * Builds the click callback for the title bar's language selector, which turns a tap into a
 * request to open the language dropdown.
 */
package com.ys.background.compose2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Debounced click that opens the language dialog. lastClickTime updates even on ignored taps, so
 * steady fast tapping never fires. For example, with time=500 and last=1000, a tap at 1400 is
 * ignored and last becomes 1400.
 */
fun BgTitleBar2LanguageClick(
    time: Int,
    lastClickTime: MutableLongState,
    isShowLanguageDialog: MutableState<Boolean>,
): () -> Unit = {
    val currentTimeMillis = System.currentTimeMillis()
    // Only react when at least [time] ms have passed since the last click
    if (currentTimeMillis - time >= lastClickTime.longValue) {
        // This only ever sets the flag to true; the dropdown's dismiss and item clicks set it back
        // to false.
        isShowLanguageDialog.value = true
    }
    lastClickTime.longValue = currentTimeMillis
}
