/*
 * Shared click handler that does nothing, used for the empty button slot in category rows.
 */
package com.ys.background.compose2.dialog

/**
 * A single shared object, because this click action holds no state.
 */
internal object CategoryDialogNoOpClick : () -> Unit {
    override fun invoke() {
        // 空点击处理
    }
}
