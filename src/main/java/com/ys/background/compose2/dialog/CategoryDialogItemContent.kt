/*
 * Draws one row of the category list as a composable that is called with a list slot and an index.
 * The row shows an empty button slot, the category label and, for deletable categories, a delete
 * icon. The icon's click sets a remembered flag, and that flag composes the confirmation. The
 * confirmation's dismiss and confirm actions clear the flag again, and confirm also asks the view
 * model to delete the category. A spacer, a divider and a second spacer follow each row. All sizes
 * go through dp and sp with the shared designAdapter.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.em
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// 分类列表每个item的绘制内容（含删除按钮与删除确认弹窗）
class CategoryDialogItemContent(
    private val items: List<ProductCategory>,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val viewModel: ReplenishGoodsViewModel
) {
    /**
     * The label, the delete icon and the confirmation all use the same category taken from items,
     * so the id sent for deletion is always the one whose name this row shows.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list built over this same list, so it stays within bounds
        // only while both use the same items.
        val category = items[index]
        // The vertical padding of 5 sits inside this row, and the 8 spacers below sit outside it,
        // so the gap from the label's row edge to the divider is 5 plus 8, which is 13.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dp(5f, designAdapter)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This empty button is the same 15 size as the delete icon, so the label sits between
            // two equal slots. With SpaceBetween and weight(1f), the text keeps its width whether
            // or not the icon is shown.
            IconButton(
                onClick = CategoryDialogNoOpClick,
                modifier = Modifier.size(dp(15f, designAdapter))
            ) {
            }
            // Only the ids "snack", "drink" and "other" get localized labels; any other id shows
            // its stored name as is.
            Text(
                text = when (category.categoryId) {
                    "snack" -> LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_snack",
                        com.ys.res.R.string.bg_replenish_goods_category_snack
                    )

                    "drink" -> LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_drink",
                        com.ys.res.R.string.bg_replenish_goods_category_drink
                    )

                    "other" -> LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_other",
                        com.ys.res.R.string.bg_replenish_goods_category_other
                    )

                    else -> category.name
                },
                fontSize = sp(11f, designAdapter),
                lineHeight = 1.4.em,
                color = Color(0xFF616564),
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = dp(5f, designAdapter),
                    ),
            )
            // 删除图标
            if (category.isDeletable) {
                // Remembered per item slot and only while the item is deletable, so the confirm
                // flag resets to false when the item stops being deletable or leaves composition.
                val showDeleteConfirm = remember { mutableStateOf(false) }
                // The delete icon comes from a mipmap resource and is drawn only for deletable
                // categories. Non-deletable rows get no icon and no click target at the end.
                val iconRes = com.ys.res.R.mipmap.icon_replenish_goods_delete
                // Color.Unspecified draws the image with its own colours instead of the default
                // content tint. Because contentDescription is null, accessibility services get no
                // label for this icon.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dp(15f, designAdapter))
                        .clickable(onClick = remember {
                            // Remembered without keys, so the click handler is built once per
                            // slot; it still works because it captures the remembered
                            // showDeleteConfirm, which never changes identity.
                            CategoryDialogShowDeleteConfirm(showDeleteConfirm)
                        }),
                    tint = Color.Unspecified
                )
                // dismiss is CategoryDialogHideDeleteConfirm and onConfirm is
                // CategoryDialogDeleteCategory. Both set the same flag to false, so the
                // confirmation leaves composition once either one runs.
                if (showDeleteConfirm.value) {
                    // The confirmation is composed only while the flag is true; onConfirm is
                    // rebuilt on every recomposition, so it always uses the current category and
                    // viewModel.
                    ProductDeleteConfirm(
                        titleParam = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_warm_reminder",
                            com.ys.res.R.string.bg_replenish_goods_warm_reminder
                        ),
                        cachedStringsMap = cachedStringsMap,
                        contentText = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_confirm_deletion_category",
                            com.ys.res.R.string.bg_replenish_goods_confirm_deletion_category
                        ),
                        dismiss = remember {
                            // The cancel handler is cached the same way and only needs the flag,
                            // so a keyless remember is enough.
                            CategoryDialogHideDeleteConfirm(showDeleteConfirm)
                        },
                        onConfirm = CategoryDialogDeleteCategory(
                            viewModel,
                            category,
                            showDeleteConfirm
                        )
                    )
                }
            }
        }
        // Spacing above and below the divider is equal (8 each), so the rows are evenly separated.
        Spacer(modifier = Modifier.height(dp(8f, designAdapter)))
        // The divider spans the full width minus 5 at the end and is 0.5 thick. It is drawn after
        // every row, including the last one.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = dp(5f, designAdapter)),
            thickness = dp(0.5f, designAdapter),
            color = Color(0xFFEBEDF0),
        )
        // This trailing spacer closes each item. Two adjacent labels are therefore separated by 5
        // of row padding, an 8 spacer, the 0.5 divider, another 8 spacer and 5 more of padding,
        // 26.5 in all.
        Spacer(modifier = Modifier.height(dp(8f, designAdapter)))
    }
}
