/*
 * Coroutine body that inserts one ProductCategory through the shared YsDbManager repository. The
 * callback passed to addCategory receives the result, and the model is used only for its log tag.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.product.ProductCategory
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 添加商品分类任务
 * 负责执行添加商品分类的数据库操作
 */
internal class ReplenishGoodsAddCategoryJob(
    private val category: ProductCategory,
    private val model: ReplenishGoodsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = YsDbManager.getInstance().ysRepository
        // The callback only logs the result. No state on the model is changed, so the screen has
        // to reload categories to show the new one.
        repository.addCategory(category) { result ->
            YsLog.getInstance().d(model.TAG, "添加商品分类成功: $result")
        }
    }
}
