/*
 * Suspend block for LaunchedEffect that moves focus to the category name field through the
 * FocusRequester it holds. The new category row attaches that same requester to its field.
 */
package com.ys.background.compose2.dialog

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

/**
 * 请求分类名称输入框焦点
 */
internal class CategoryDialogRequestNameFocus(
    private val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a suspend block in a coroutine scope, so focus is requested after the input field is
     * composed and attached to this FocusRequester.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
