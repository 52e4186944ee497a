/*
 * Renders one dropdown row per product category and, on a click, writes the chosen category's
 * display name and id into state owned by the caller, then closes the menu. The class only carries
 * the list and states; the ColumnScope extension builds it and calls it, so callers pass plain
 * parameters. Row labels come from CategoryOptionText, and the name stored on click uses the same
 * id mapping, so the field shows what the row showed.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.ys.background.multiLangUtils.LangUtils
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

class CategoryDropdownContent(private val goodsCategoryList: State<List<ProductCategory>>, private val designAdapter: DesignAdapter, private val cachedStringsMap: State<Map<String, String>>, private val goodsCategoryNameState: MutableState<String>, private val goodsCategoryCodeState: MutableState<String>, private val showGoodsCategoryDialogState: MutableState<Boolean>) {

    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        run {
            // Reading goodsCategoryList.value here makes the rows recompose when the list changes;
            // an empty list renders no rows.
            for (category in goodsCategoryList.value) {
                // On click, the ids drink, snack and other map to localized strings from
                // cachedStringsMap with a resource fallback, and any other id keeps category.name;
                // for example id "snack" stores the localized snack label as the name and "snack"
                // as the code. Setting showGoodsCategoryDialogState to false last closes the menu.
                DropdownMenuItem(text = { CategoryOptionText(category, cachedStringsMap)() }, onClick = {
                    goodsCategoryNameState.value = (when (category.categoryId) {
                        "drink" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_drink", R.string.bg_replenish_goods_category_drink)
                        "snack" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_snack", R.string.bg_replenish_goods_category_snack)
                        "other" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_other", R.string.bg_replenish_goods_category_other)
                        else -> category.name
                    })
                    goodsCategoryCodeState.value = category.categoryId
                    showGoodsCategoryDialogState.value = false
                }, modifier = Modifier.height(dp(28.0f, designAdapter)))
            }
        }
    }
}

/**
 * The category dropdown of the edit-goods form (see [CategoryDropdownContent]).
 */
@Composable
fun ColumnScope.EditGoodsDialogCategoryMenu(
    goodsCategoryList: State<List<ProductCategory>>,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    goodsCategoryName: MutableState<String>,
    goodsCategoryCode: MutableState<String>,
    showGoodsCategoryDialog: MutableState<Boolean>
) {
    // A new instance is built on each recomposition; it holds no state of its own, and all writes
    // go to the passed MutableStates.
    CategoryDropdownContent(
        goodsCategoryList, designAdapter, cachedStringsMap,
        goodsCategoryName, goodsCategoryCode, showGoodsCategoryDialog
    ).invoke(this)
}
