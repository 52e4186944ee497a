/*
 * Draws the category list as clickable chips inside a FlowRow. Selection is a single index held in
 * a shared MutableIntState. Tapping a chip writes that chip's list index to the state, which
 * recomposes every chip and highlights only the one whose index matches.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// 商品分类
internal class FilterDialogCategoryChips(private val newProductCategoryList: List<ProductCategory>, private val cachedStringsMap: State<Map<String, String>>, private val designAdapter: DesignAdapter, private val selectedCategoryIndexState: MutableIntState) {
    /**
     * Takes the FlowRowScope as a parameter but never uses it. The Text elements are emitted
     * directly, so they are laid out by whatever FlowRow calls this.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // A chip is matched by its position in the list, not by categoryId. If the list is
        // reordered while an index is selected, the highlight moves to whatever category now sits
        // at that position.
        newProductCategoryList.forEachIndexed { index, category ->
            val isSelected = index == selectedCategoryIndexState.intValue

            // 内置分类使用多语言名称
            val displayName = when (category.categoryId) {
                "other" -> localizedStr(cachedStringsMap,"bg_replenish_goods_category_other",R.string.bg_replenish_goods_category_other)
                "drink" -> localizedStr(cachedStringsMap,"bg_replenish_goods_category_drink",R.string.bg_replenish_goods_category_drink)
                "snack" -> localizedStr(cachedStringsMap,"bg_replenish_goods_category_snack",R.string.bg_replenish_goods_category_snack)
                else -> category.name // 直接使用原始名称
            }

            // Background is applied before padding, so the colored rounded shape covers the 8-unit
            // padding. Clickable comes last, so only the text area inside the padding reacts to
            // taps.
            Text(
                text = displayName,
                modifier = Modifier
                    .background(
                        if (isSelected) colorResource(id = R.color.background_bg_theme) else Color(
                            0xfff4f6f5
                        ),
                        shape = RoundedCornerShape(dp(4f, designAdapter)),
                    )
                    .padding(dp(8f, designAdapter))
                    .clickable {
                        // Only the index is written here; the click does not call confirm or
                        // dismiss.
                        selectedCategoryIndexState.intValue = index
                    },
                color = if (isSelected) Color.White else Color(0xff989a99),
                fontSize = sp(11f, designAdapter),
                textAlign = TextAlign.Center,
            )
        }
    }
}
