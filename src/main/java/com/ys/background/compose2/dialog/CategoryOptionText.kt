/*
 * Renders one category option's label as BaseText at font size 11, choosing a localized string for
 * the fixed ids and the category's own name otherwise.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R

class CategoryOptionText(private val option: ProductCategory, private val cachedStringsMap: State<Map<String, String>>) {

    @Composable
    operator fun invoke() {
        run {
            // The id-to-text mapping must match the one in CategoryDropdownContent's click
            // handler, or the chosen field would show different text than the selected row.
            BaseText(text = when (option.categoryId) {
                "drink" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_drink", R.string.bg_replenish_goods_category_drink)
                "snack" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_snack", R.string.bg_replenish_goods_category_snack)
                "other" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_other", R.string.bg_replenish_goods_category_other)
                else -> option.name
            }, color = Color(4284573028), fontSize = 11.0f)
        }
    }
}
