/*
 * Cancel action for the delete confirmation: it only sets the shared show flag to false.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableState

/**
 * 隐藏删除确认对话框的操作
 */
internal class CategoryDialogHideDeleteConfirm(private val showDeleteConfirmDialog: MutableState<Boolean>) : () -> Unit {
    /**
     * Hides the confirmation and leaves the category list as it is.
     */
    override fun invoke() {
        showDeleteConfirmDialog.value = false
    }
}
