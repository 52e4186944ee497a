/*
 * Removes, in one repository call, the products whose goods codes were selected. The list given at
 * construction is exactly what is sent for deletion.
 */
package com.ys.background.viewmodel

import com.ys.db.manager.YsDbManager
import kotlinx.coroutines.CoroutineScope

/**
 * 删除选中的商品
 */
internal class ReplenishGoodsDeleteSelectedProductsJob(
    private val selectedGoodsCodes: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 删除选中的商品
        val repository = YsDbManager.getInstance().ysRepository
        // The list is passed on unchecked, so an empty or duplicated selection reaches the
        // repository as is.
        repository.deleteProductsByGoodsCodes(selectedGoodsCodes)
    }
}
