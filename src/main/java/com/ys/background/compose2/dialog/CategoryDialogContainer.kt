/*
 * Wraps CategoryDialogContent in CustomWidthBaseDialog. It holds only the values given at
 * construction and forwards them, adding just the DesignAdapter taken from the composition.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.ui.DesignAdapter
import java.util.concurrent.atomic.AtomicReference

// 商品分类对话框外层：取当前DesignAdapter，以70%宽度显示对话框内容
internal class CategoryDialogContainer(
    private val minHeight: Dp,
    private val maxHeight: Dp,
    private val titleParam: String,
    private val onCancelClick: () -> Unit,
    private val productCategoryList: List<ProductCategory>,
    private val isEdit: MutableState<Boolean>,
    private val cachedStringsMap: State<Map<String, String>>,
    private val viewModel: ReplenishGoodsViewModel,
    private val focusRequester: FocusRequester,
    private val categoryNameState: MutableState<String>,
    private val addCategory: AtomicReference<ProductCategory?>,
    private val context: Context,
    private val dismiss: () -> Unit,
    private val cancelText: String,
    private val confirmText: String,
    private val onConfirm: (productCategory: ProductCategory?) -> Unit
) {
    /**
     * Arguments are passed by position, and several share a type (three Strings, two () -> Unit
     * callbacks). A reordered argument would still compile but put text or actions in the wrong
     * place, so the order must match CategoryDialogContent's constructor, with designAdapter
     * third. A new CategoryDialogContent is built each time the content lambda runs. It keeps no
     * state of its own; every changing value lives in the holders passed in.
     */
    @Composable
    operator fun invoke() {
        // The adapter is read from the composition local here, in a composable scope, and passed
        // down, so the inner content scales with the same adapter.
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        // The dialog takes 70% of the available width, so only its height varies, within minHeight
        // to maxHeight. All state holders are passed through unchanged, so edits made inside reach
        // the caller's state.
        CustomWidthBaseDialog(
            widthFraction = 0.7f,
            content = { CategoryDialogContent(
                minHeight, maxHeight, designAdapter,
                titleParam, onCancelClick,
                productCategoryList, isEdit,
                cachedStringsMap, viewModel,
                focusRequester, categoryNameState,
                addCategory, context, dismiss,
                cancelText, confirmText, onConfirm
            )() }
        )
    }
}
