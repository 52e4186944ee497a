/*
 * Renders one category tab label as a single centered line of text at 9 sp, scaled through the
 * design adapter. The constructor fixes the category, the cached string map, the selected position
 * and this tab's index, so a new instance is needed whenever the selection changes.
 */
package com.ys.background.compose2.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import com.ys.background.multiLangUtils.LangUtils
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * 滚动表格分类文本组件类。
 *
 * 这个类用于显示表格中的分类标识。
 * 它根据分类ID提供不同的国际化文本，并处理选中状态的样式变化。
 */
internal class SlotChangeGoodsDialogCategoryTab(
    private val item: ProductCategory,
    private val cachedStringsMap: State<Map<String, String>>,
    private val selectPosition: Int,
    private val curIndex: Int,
    private val designAdapter: DesignAdapter
) {
    /**
     * As an operator the instance is called like a function, tab(), and must run inside
     * composition because it uses colorResource.
     */
    @Composable
    operator fun invoke() {
        // Category ids match exactly and case-sensitively, so an id such as "Drink" falls through
        // to item.name.
        Text(
            // 内置分类使用本地化名称，其它分类直接显示分类名
            text =
                when (item.categoryId) {
                    "drink" ->
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_slo_drink",
                            R.string.bg_replenish_drink
                        )

                    "snack" ->
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_slo_snack",
                            R.string.bg_replenish_snack
                        )

                    "other" ->
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_slo_other",
                            R.string.bg_replenish_other
                        )

                    else -> item.name
                },
            color = colorResource(
                id =
                    if (selectPosition == curIndex) {
                        // Chosen only when the indices are equal, for example selectPosition 2 and
                        // curIndex 2.
                        R.color.background_bg_theme
                    } else {
                        // Used for every other tab, including when selectPosition matches no index
                        // at all.
                        R.color.background_bg_text_child
                    }
            ),
            fontSize = sp(9.0f, designAdapter),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
