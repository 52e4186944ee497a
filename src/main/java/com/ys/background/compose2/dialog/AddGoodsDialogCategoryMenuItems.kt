/*
 * Builds the entries of the category dropdown from the State list of ProductCategory and applies a
 * pick to the caller's states. Each entry's label and the name stored on click come from the same
 * mapping of categoryId to a localized string, with option.name used for any other id. A click
 * writes the name, then the categoryId as the code, then clears the menu flag, so the owning row
 * shows the new name as the menu closes. Because goodsCategoryList.value is read during
 * composition, the menu is rebuilt whenever that list state changes.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/** Items of the goods category dropdown menu; picking one stores its name and code and closes the menu. */
internal class AddGoodsDialogCategoryMenuItems(
    private val goodsCategoryList: State<List<ProductCategory>>,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val goodsCategoryName: MutableState<String>,
    private val goodsCategoryCode: MutableState<String>,
    private val showGoodsCategoryDialog: MutableState<Boolean>
) {
    /**
     * It is invoked from DropdownMenu's content lambda, so the items are emitted into the menu's
     * column and stack vertically in list order.
     */
    @Composable
    operator fun invoke(
        menuScope: ColumnScope,
    ) {
        // run only groups the loop and adds no receiver. Each item goes straight into the calling
        // composition.
        run {
            // One menu item is built per category, in list order. An empty list gives an empty
            // menu.
            for (option in goodsCategoryList.value) {
                // The code written on click is always categoryId, never the localized text, so the
                // stored code is the same in every language. For example, an option with id
                // "drink" stores code "drink" and, as its name, whatever the drink key resolves to
                // in cachedStringsMap. Each item is 28 design units tall.
                DropdownMenuItem(
                    text = {
                        BaseText(
                            text = when (option.categoryId) {
                                "snack" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_snack", R.string.bg_replenish_goods_category_snack)
                                "drink" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_drink", R.string.bg_replenish_goods_category_drink)
                                "other" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_other", R.string.bg_replenish_goods_category_other)
                                else -> {
                                    // Only the ids "snack", "drink" and "other" get a localized
                                    // label; any other category shows its stored name.
                                    option.name
                                }
                            },
                            color = Color(0xFF616564),
                            fontSize = 11f
                        )
                    },
                    onClick = {
                        val categoryName = when (option.categoryId) {
                            "snack" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_snack", R.string.bg_replenish_goods_category_snack)
                            "drink" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_drink", R.string.bg_replenish_goods_category_drink)
                            "other" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_other", R.string.bg_replenish_goods_category_other)
                            else -> {
                                // This must match the label mapping above, so the stored name
                                // equals the text the user picked.
                                option.name
                            }
                        }
                        goodsCategoryName.value = categoryName
                        goodsCategoryCode.value = option.categoryId
                        showGoodsCategoryDialog.value = false
                    },
                    modifier = Modifier.height(28f.dp(designAdapter))
                )
            }
        }
    }
}
