/*
 * Deletes one product category from the database when run as a coroutine body. The job holds only
 * the category id and reaches the repository through the YsDbManager singleton.
 */
package com.ys.background.viewmodel

import com.ys.db.manager.YsDbManager
import com.ys.db.repository.RepositoryBase
import kotlinx.coroutines.CoroutineScope

/**
 * 删除商品分类任务
 * 在协程中删除商品分类
 *
 * @param categoryId 要删除的商品分类ID
 */
internal class ReplenishGoodsDeleteCategoryJob(
    private val categoryId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException if ysRepository is not a RepositoryBase. That error
        // is not caught here.
        val repository = YsDbManager.getInstance().ysRepository as RepositoryBase
        // No dispatcher is chosen here, so the delete runs in whatever context the launching scope
        // supplies.
        repository.deleteCategory(categoryId)
    }
}
