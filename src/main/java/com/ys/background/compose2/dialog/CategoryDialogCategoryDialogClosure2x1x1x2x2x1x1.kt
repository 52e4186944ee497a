package com.ys.background.compose2.dialog

/**
 * A single shared object, because this click action holds no state.
 */
internal object CategoryDialogCategoryDialogClosure2x1x1x2x2x1x1 : () -> Unit {
    override fun invoke() {
        // 空点击处理
    }
}
