/*
 * DisposableEffect cleanup that writes an empty string into the login password, confirm password,
 * page password and restocking officer states. The four setters below are file-private and each
 * only assigns the given value to the state it receives, so dispose is the only caller in this
 * code.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * DisposableEffect cleanup: when the effect leaves composition or its keys change, all four states
 * are reset, so entered passwords do not survive after the screen closes.
 */
class RoleManager2ClearPasswordsOnDispose(
    private val loginPasswordState: MutableState<String>,
    private val confirmLoginPasswordState: MutableState<String>,
    private val pageLoginPasswordState: MutableState<String>,
    private val restockingOfficerState: MutableState<String>
) : DisposableEffectResult {
    override fun dispose() {
        setLoginPassword(loginPasswordState, "") // 组件移除时清空密码字段
        setConfirmLoginPassword(confirmLoginPasswordState, "") // 组件移除时清空密码字段
        setPageLoginPassword(pageLoginPasswordState, "") // 组件移除时清空密码字段
        // The restocking officer field is cleared with the passwords as well.
        setRestockingOfficer(restockingOfficerState, "") // 组件移除时清空密码字段
    }
}

/**
 * Writes the value into the given state, so any composable reading that state recomposes with it.
 */
private fun setLoginPassword(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setConfirmLoginPassword(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setPageLoginPassword(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setRestockingOfficer(state: MutableState<String>, value: String) {
    state.value = value
}
