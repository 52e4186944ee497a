/*
 * Lays out the change-goods picker as one padded column holding, from top to bottom, a title row
 * with a back action, a search bar, a scrollable category table and a goods grid. The class only
 * keeps the values and callbacks it is built with and hands them to those four parts. Search text
 * goes to the view model's searchPorducts. The same view model instance is given to the search
 * bar, the table and the goods list, so any link between searching, choosing a category and the
 * goods shown runs through it. Picking a goods reaches the caller through onSelected.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.background.hideKeyboard
import com.ys.background.viewmodel.GoodsChangeDialogViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Composable content for the change-goods dialog. It lays out the title, search bar, category
 * table and goods list top to bottom.
 */
internal class SlotChangeGoodsDialogContent(
    private val designAdapter: DesignAdapter,
    private val backText: String,
    private val titleText: String,
    private val onClose: () -> Unit,
    private val inputText:  String,
    private val cachedStringsMap: State<Map<String, String>>,
    private val allText:String,
    private val viewModel: GoodsChangeDialogViewModel,
    private val productCategoryList: State<List<ProductCategory>>,
    private val addText: String,
    private val onSelected: (ProductManagementInfo) -> Unit
) {

    /**
     * Must be called from a composition. It reads no state value itself: the State holders go
     * unread to ScrollableTable, which reads them during its own composition, so changes to the
     * categories or cached strings recompose only where they are used.
     */
    @Composable
    operator fun invoke() {
        // hideKeyboard is applied to the whole column, so the keyboard can be dismissed from
        // anywhere in the dialog. The larger bottom padding keeps the goods list clear of the
        // lower edge.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.background_bg_main))
                .hideKeyboard()
                .padding(
                    start = dp(10f, designAdapter),
                    top = dp(20f, designAdapter),
                    end = dp(10f, designAdapter),
                    bottom = dp(50f, designAdapter)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 标题
            Titlte(
                designAdapter = designAdapter,
                backText = backText,
                titleText = titleText,
                onClose = onClose
            )

            // 搜索栏
            SearchBar(
                inputText = inputText,
                onSearch = { viewModel.searchPorducts(it) }
            )
            // 动态宽度表格
            ScrollableTable(
                cachedStringsMap = cachedStringsMap,
                allText = allText,
                viewModel = viewModel,
                productCategoryList = productCategoryList,
                designAdapter = designAdapter
            )

            // 商品列表
            GoodsList(
                addText = addText,
                viewModel = viewModel,
                designAdapter = designAdapter,
                onSelected = onSelected
            )
        }

    }
}
