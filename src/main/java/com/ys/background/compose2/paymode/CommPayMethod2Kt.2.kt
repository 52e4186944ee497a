package com.ys.background.compose2.paymode

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ys.res.R
import java.util.concurrent.ConcurrentHashMap

internal fun initMdbStrings(
    multiLanguageData: State<ConcurrentHashMap<String, String>>,
    currentReadCmdTypeNumberText: MutableState<String>,
    currentMastercardActionTypeText: MutableState<String>,
    mdbQueryParamText: MutableState<String>,
    mdbSetParamText: MutableState<String>
) {
    // 确保所有文本状态都被初始化
    setFaultTypeText(currentReadCmdTypeNumberText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_please_select_fault_type", R.string.bg_please_select_fault_type))
    // The lookup key and the fallback resource id differ in name; the key is tried in the language
    // map first, and the resource is used otherwise.
    setActionTypeText(currentMastercardActionTypeText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_please_select_action_type", R.string.bg_please_select_execute_action))
    setQueryParamText(mdbQueryParamText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_please_select_query_param", R.string.bg_please_select_query_param))
    setSetParamText(mdbSetParamText, com.ys.background.multiLangUtils.LangUtils.localizedStr(multiLanguageData.value, "bg_mdb_set_param_set_param", R.string.bg_please_select_set_param))
}

// 工具函数：创建焦点滚动逻辑
@Composable
private fun createFocusScrollLogic(
    lazyListState: LazyListState,
    viewportHeightPx: Int
): CommPayMethod2CommPayMethod2CreateFocusScrollLogicClosure {
    // The current composer is passed in, so this must only be called during composition.
    return CommPayMethod2CommPayMethod2CreateFocusScrollLogicClosure(
        currentComposer,
        lazyListState,
        viewportHeightPx
    )
}


// 工具函数：隐藏键盘并清除焦点
internal fun hideKeyboardAndClearFocusSmoothly(
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    focusManager: androidx.compose.ui.focus.FocusManager,
    forceHideKeyboardState: State<(Context) -> Unit>
) {    
    // The controller is nullable; when it is absent this call is skipped and only the SDK check
    // and focus clearing below still run.
    keyboardController?.hide()
    // 对于Android API <= 25，强制通过InputMethodManager隐藏键盘
    if (Build.VERSION.SDK_INT <= 25) {
        // The callback comes from a State, so the latest supplied hide function is used rather
        // than one captured earlier.
        forceHideKeyboardState.value(context)
    }
    // Focus is cleared after hiding so a focused field does not immediately request the keyboard
    // again.
    focusManager.clearFocus()
}

/**
 * 统一封装 Activity 的隐藏键盘逻辑
 */
private fun hideSoftInputForActivity(activity: ComponentActivity, imm: InputMethodManager) {
    val view = activity.window?.decorView
    // A null decor view gives a null token, and then no window's keyboard is hidden.
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}

// 统一的键盘动作处理函数
private fun hideKeyboardOnAction(
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    focusManager: androidx.compose.ui.focus.FocusManager,
    forceHideKeyboardState: State<(Context) -> Unit>
) {
    // 隐藏键盘并清理焦点
    hideKeyboardAndClearFocusSmoothly(keyboardController, context, focusManager, forceHideKeyboardState)
}
