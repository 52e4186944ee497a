/*
 * Flow collector that narrows each emitted product list by the view model's current sale and
 * category filters. It publishes the result to _allProductList. Every emission replaces the
 * previous filtered list, and an empty input publishes an empty list.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.product.ProductManagementInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 商品列表过滤 Flow 采集器。
 * 按 filterOnSale、filterCategoryId 过滤收到的商品列表并写入 _allProductList。
 */
internal class ReplenishGoodsProductFilterCollector(
    private val viewModel: ReplenishGoodsViewModel
) : FlowCollector<List<ProductManagementInfo>> {
    /**
     * With filterOnSale true and filterCategoryId "A", only on-sale products in category A pass.
     * With filterOnSale null and an empty filterCategoryId, every product passes.
     */
    override suspend fun emit(allList: List<ProductManagementInfo>) {
        // A null filterOnSale keeps every sale state, and a null or empty filterCategoryId keeps
        // every category. Filters are read per emission, so a filter change applies only from the
        // next emitted list.
        viewModel._allProductList.value = allList.filter { product ->
            (viewModel.filterOnSale.value == null || product.isOnSale == viewModel.filterOnSale.value) &&
                    (viewModel.filterCategoryId.value.isNullOrEmpty() ||
                            product.categoryId == viewModel.filterCategoryId.value)
        }
    }
}
