/*
 * Lays out the category dialog: a title with a close button, a list of existing categories, one
 * trailing row, and cancel and confirm buttons. The trailing row depends on isEdit. The add row
 * sets isEdit and clears categoryName, and the input row works with categoryName, addCategory and
 * isEdit. The three callbacks differ: the close icon calls onCancelClick, the cancel button calls
 * dismiss, and the confirm button calls onConfirm with addCategory's current value. The class
 * keeps no state itself; every change goes through the MutableState holders and the
 * AtomicReference it is given.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.atomic.AtomicReference

/**
 * 分類對話框內容
 */
internal class CategoryDialogContent(
    private val minHeight: Dp,
    private val maxHeight: Dp,
    private val designAdapter: DesignAdapter,
    private val titleParam: String,
    private val onCancelClick: () -> Unit,
    private val productCategoryList: List<ProductCategory>,
    private val isEdit: MutableState<Boolean>,
    private val cachedStringsMap: State<Map<String, String>>,
    private val viewModel: ReplenishGoodsViewModel,
    private val focusRequester: FocusRequester,
    private val categoryName: MutableState<String>,
    private val addCategory: AtomicReference<ProductCategory?>,
    private val context: Context,
    private val dismiss: () -> Unit,
    private val cancelText: String,
    private val confirmText: String,
    private val onConfirm: (ProductCategory?) -> Unit
) {

    /**
     * The lazy list always has productCategoryList.size + 1 rows. With three categories, rows 0 to
     * 2 come from CategoryDialogItemContent, and row 3 is either the add row or the input row.
     * isEdit.value is read inside the list builder, so flipping it rebuilds the list content with
     * the other trailing row. Category rows receive the view model and cached strings but not
     * isEdit or addCategory, so they cannot change the trailing row or the value confirm hands
     * out.
     */
    @Composable
    operator fun invoke() {
        // heightIn bounds the dialog between minHeight and maxHeight. The category list inside
        // takes weight(1f) of the remaining height, so the title, spacers and button row keep
        // their fixed sizes and the list absorbs the rest.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight, max = maxHeight)
                .verticalScroll(state = rememberScrollState())
                .padding(horizontal = 20f.dp(designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 標題區
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(top = 13f.dp(designAdapter)),
                contentAlignment = Alignment.Center
            ) {
                // 標題
                Text(
                    text = titleParam,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF313635),
                    fontSize = 13f.sp(designAdapter),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = TextStyle(lineHeight = 19.5f.sp(designAdapter))
                )

                // 右側圖示按鈕
                IconButton(
                    onClick = onCancelClick,
                    modifier = Modifier
                        .size(12f.dp(designAdapter))
                        .align(Alignment.CenterEnd),
                    content = { CategoryDialogCloseIcon(designAdapter)() }
                )
            }

            // The gap under the title matches the title's top padding (13 units), so the header
            // stays visually centred above the list.
            Spacer(modifier = Modifier.height(13f.dp(designAdapter)))

            // 分類列表區域
            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                // 分類項目的 key：優先使用分類 ID，空白時以名稱與雜湊值組合
                val key: (ProductCategory) -> Any = { categoryInfo ->
                    categoryInfo.categoryId.takeIf { it.isNotBlank() }
                        ?: "${categoryInfo.name}-${categoryInfo.hashCode()}"
                }
                // Item keys must be unique within the list. A blank categoryId falls back to
                // "name-hashCode", so two blank-ID categories with the same name and equal hash
                // codes would collide. The key is what lets Compose keep each row's state when the
                // list reorders.
                items(
                    count = productCategoryList.size,
                    key = CategoryDialogItemKey(
                        key,
                        productCategoryList
                    ),
                    contentType = CategoryDialogItemContentType(
                        CategoryDialogNullContentType,
                        productCategoryList
                    ),
                    itemContent = { index -> CategoryDialogItemContent(
                        productCategoryList,
                        designAdapter,
                        cachedStringsMap,
                        viewModel
                    )(this, index) }
                )

                // 依編輯狀態顯示不同的新增分類項目
                if (isEdit.value) {
                    // In edit mode the trailing row is the input for a new category. It receives
                    // categoryName, addCategory and isEdit, so typing and confirming there can
                    // fill addCategory and leave edit mode before the confirm button reads it.
                    item(
                        content = { CategoryDialogNewCategoryInputItem(
                            focusRequester,
                            designAdapter,
                            cachedStringsMap,
                            categoryName,
                            addCategory,
                            productCategoryList,
                            context,
                            viewModel,
                            isEdit
                        )(this) }
                    )
                } else {
                    // Outside edit mode the trailing row receives isEdit and categoryName, so
                    // tapping it can switch to the edit row above. Only one of the two rows is
                    // ever present, so the list always ends with exactly one extra item.
                    item(
                        content = { CategoryDialogAddCategoryItem(
                            designAdapter,
                            isEdit,
                            categoryName,
                            cachedStringsMap
                        )(this) }
                    )
                }
            }

            // Every size passes through designAdapter, so spacing scales with the screen. For
            // example, 15f here becomes whatever dp(designAdapter) maps 15 design units to.
            Spacer(modifier = Modifier.height(15f.dp(designAdapter)))

            // 底部按鈕區
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(35f.dp(designAdapter)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 取消按鈕
                Text(
                    text = cancelText,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = colorResource(com.ys.res.R.color.white),
                            shape = RoundedCornerShape(5f.dp(designAdapter))
                        )
                        .border(
                            width = 0.3f.dp(designAdapter),
                            color = Color(0xFFC8CECB),
                            shape = RoundedCornerShape(5f.dp(designAdapter))
                        )
                        .clickable { dismiss() }
                        .wrapContentHeight(align = Alignment.CenterVertically)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFF616564),
                    fontSize = 12f.sp(designAdapter),
                    textAlign = TextAlign.Center
                )

                // The two buttons each take weight(1f), and this fixed 10-unit gap sits between
                // them, so both buttons keep equal widths at any dialog width.
                Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

                // 確定按鈕
                Text(
                    text = confirmText,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = colorResource(com.ys.res.R.color.background_bg_theme),
                            shape = RoundedCornerShape(5f.dp(designAdapter))
                        )
                        .clickable { onConfirm(addCategory.get()) }
                        .wrapContentHeight(align = Alignment.CenterVertically)
                        .align(Alignment.CenterVertically),
                    color = colorResource(com.ys.res.R.color.white),
                    fontSize = 12f.sp(designAdapter),
                    textAlign = TextAlign.Center
                )
            }

            // The confirm button hands onConfirm the value addCategory holds at the moment of the
            // click. That value can be null when no category has been added, and onConfirm must
            // accept null. The cancel button only calls dismiss and never reads addCategory.
            Spacer(modifier = Modifier.height(20f.dp(designAdapter)))
        }
    }
}
