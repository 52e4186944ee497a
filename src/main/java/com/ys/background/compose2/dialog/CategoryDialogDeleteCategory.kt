/*
 * Confirm action for deleting one category: it asks the view model to delete the captured category
 * by its id, then clears the shared flag that keeps the confirmation shown.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableState

import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory

/**
 * 删除分类的操作
 */
internal class CategoryDialogDeleteCategory(
    private val model: ReplenishGoodsViewModel,
    private val categoryInfo: ProductCategory,
    private val showDeleteConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * The delete request goes out before the dialog hides, so the category is already being
     * removed when the confirmation closes. The id is taken from the category captured when this
     * action was built.
     */
    override fun invoke() {
        model.deleteCategory(categoryInfo.categoryId)
        showDeleteConfirmDialog.value = false
    }
}
