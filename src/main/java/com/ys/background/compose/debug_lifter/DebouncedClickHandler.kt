/*
 * Runs onClick only when at least debounceMillis have passed since the last accepted click, and
 * ignored clicks leave the timestamp unchanged.
 */
package com.ys.background.compose.debug_lifter

internal class DebouncedClickHandler constructor(
    private val debounceMillis: Long = 500L,
    private val onClick: () -> Unit
) {
    @Volatile
    private var lastClickTime = 0L

    fun handleClick() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= debounceMillis) {
            lastClickTime = now
            onClick()
        }
        // 否则：静默忽略快速重复点击
    }
}
