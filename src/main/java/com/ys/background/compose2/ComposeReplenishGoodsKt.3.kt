package com.ys.background.compose2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose2.dialog.FilterDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.res.R
import com.ys.ui.DesignAdapter

@Composable
private fun ToolsCompose(viewModel: ReplenishGoodsViewModel, adapter: DesignAdapter, cachedStringsMap: State<Map<String, String>>) {
    // Delete-selection mode replaces the normal tool row. Only one of the two is ever shown.
    if (viewModel.isDeleteSelected.collectAsStateWithLifecycle().value) {
        ShowDeleteTipsAndActions(viewModel,adapter,cachedStringsMap)
    } else {
        ShowNormalTools(viewModel,adapter,cachedStringsMap)
    }

    val productCategories by viewModel.productCategoryList.collectAsStateWithLifecycle()

    // 筛选状态参数 recordStatusValue: 0:不限 1:上架 2:不上架
    var recordStatusValue by remember { mutableIntStateOf(0) }
    // 筛选分类位置
    var recordCategoryValue by remember { mutableIntStateOf(0) }

    val showFilterDialog = viewModel.showFilterDialog.collectAsStateWithLifecycle().value
    if (showFilterDialog) {
        FilterDialog(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_sift",R.string.bg_replenish_goods_sift),
            cachedStringsMap = cachedStringsMap,
            initialSiftState = recordStatusValue,
            productCategoryList = productCategories,
            initialServiceTypePostion = recordCategoryValue,
            onDismiss = { viewModel.setShowFilterDialog(false)},
            onConfirm = { siftState, serviceTypePosition, categoryInfo ->
                println("筛选状态：$siftState, 筛选分类：$serviceTypePosition, 分类名称：${categoryInfo.name}")
                viewModel.setShowFilterDialog(false)
                recordStatusValue = siftState
                recordCategoryValue = serviceTypePosition
                val isSale = when (siftState) {
                    // siftState 1 asks for on-sale products only and 2 for off-sale only. Any
                    // other value, including the default 0, gives null, which onReset also uses to
                    // mean no sale-state filter.
                    1 -> true
                    2 -> false
                    else -> null
                }
                viewModel.getProductsByOnSaleAndCategory(isSale, if(categoryInfo.categoryId == "all") "" else categoryInfo.categoryId)
            },
            onReset = {
                recordStatusValue = 0
                recordCategoryValue = 0
                viewModel.getProductsByOnSaleAndCategory(null, "")
                viewModel.setShowFilterDialog(false)
            }
        )
    }

}
