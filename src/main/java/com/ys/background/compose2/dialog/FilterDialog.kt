/*
 * Shows a filter dialog where the user picks a product status and a product category. It builds
 * three localized status labels and puts a built-in "all" category (categoryId "all", not
 * deletable) in front of the given categories. Each selection is kept in its own remembered int
 * state, seeded from the index parameters. The lists, states, texts and callbacks all go to
 * FilterDialogContent. The composable that FilterDialogContent returns is drawn inside a
 * CustomWidthBaseDialog, which sits in DesignAdapter's DialogAdaptiveContent block.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter

/**
 * 筛选弹窗
 *
 * @param titleParam 标题
 * @param cancelText 重置
 * @param confirmText 确认
 * @param productCategoryList 商品分类数据
 * @param selectedIndex 商品状态选中的索引
 * @param selectedCategoryIndex 商品分类选中的索引
 * @param onCancelClick 点击取消事件
 * @param onConfirm 点击确认事件
 */
@Composable
fun FilterDialog(
    titleParam: String,
    cachedStringsMap: State<Map<String, String>>,
    cancelText: String = localizedStr(cachedStringsMap,"bg_replenish_goods_reset",R.string.bg_replenish_goods_reset), // 重置
    confirmText: String = localizedStr(cachedStringsMap,"bg_replenish_goods_confirm",R.string.bg_replenish_goods_confirm), // 确认
    productCategoryList: List<ProductCategory>,
    selectedIndex: Int = 0,
    selectedCategoryIndex: Int = 0,
    onCancelClick: () -> Unit,
    dismiss: () -> Unit,
    onConfirm: (productStatusSelectedIndex: Int, productCategorySelectedIndex: Int, productCategory: ProductCategory) -> Unit = { _, _, _ -> },
) {
    // The order defines what a status index means: 0 is all, 1 is on shelves and 2 is off shelves,
    // so the default selectedIndex of 0 selects "all".
    val productStatusList = listOf(
        // 全部
        localizedStr(cachedStringsMap,"bg_replenish_goods_all",R.string.bg_replenish_goods_all),
        // 已上架
        localizedStr(cachedStringsMap,"bg_replenish_goods_on_shelves",R.string.bg_replenish_goods_on_shelves),
        // 未上架
        localizedStr(cachedStringsMap,"bg_replenish_goods_off_shelves",R.string.bg_replenish_goods_off_shelves),
    )
    // 选中的商品状态
    var selectedIndexState = remember { mutableIntStateOf(selectedIndex) }

    // 新建商品数据，将"全部"添加到第一位
    val categoryList = listOf(
        ProductCategory(
            categoryId = "all",
            name = localizedStr(cachedStringsMap,"bg_replenish_goods_all",R.string.bg_replenish_goods_all),
            isDeletable = false,
        )
    ) + productCategoryList
    // This index points into categoryList, which includes the added entry, so
    // productCategoryList[i] sits at index i + 1 and the default 0 selects "all". Because remember
    // has no keys, a later change to selectedCategoryIndex is ignored once the state exists.
    val selectedCategoryIndexState = remember { mutableIntStateOf(selectedCategoryIndex) }

    DesignAdapter().DialogAdaptiveContent {
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        // FilterDialogContent is built with both mutable states and is then invoked right away
        // with (), so any selection it makes changes the same state objects that this dialog
        // created.
        CustomWidthBaseDialog(
            0.7f,
            { FilterDialogContent(
                designAdapter,
                cachedStringsMap,
                titleParam,
                onCancelClick,
                productStatusList,
                selectedIndexState,
                categoryList,
                selectedCategoryIndexState,
                dismiss,
                cancelText,
                confirmText,
                onConfirm,
            )() },
        )
    }
}
