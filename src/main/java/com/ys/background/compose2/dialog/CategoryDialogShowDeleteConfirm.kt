/*
 * Click action for a category's delete icon: it sets the shared flag that makes the row compose
 * its delete confirmation.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableState

/**
 * 显示删除确认对话框的操作
 */
internal class CategoryDialogShowDeleteConfirm(private val showDeleteConfirmDialog: MutableState<Boolean>) : () -> Unit {
    /**
     * Only opens the delete confirmation. Deleting happens in the confirm action.
     */
    override fun invoke() {
        showDeleteConfirmDialog.value = true
    }
}
