/*
 * Loads products by sale state and publishes each emitted list into the view model's
 * _offlineProductList, logging the count. The query runs upstream on the IO dispatcher. The job
 * stays inside collect for the life of the flow, so cancelling the launching coroutine is what
 * stops the updates. A null isOnSale is passed through to the query unchanged, and the log labels
 * treat null as all products. Failures are sorted by type for the log message and are never
 * rethrown.
 */
package com.ys.background.viewmodel

import android.database.sqlite.SQLiteCantOpenDatabaseException
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

internal class ReplenishGoodsLoadProductsByOnSaleJob(
    private val isOnSale: Boolean?,
    private val model: ReplenishGoodsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The elvis branch runs only when getProductsByOnSale returns null, because collect
            // returns Unit. Collection suspends for as long as the flow emits.
            YsDbManager.getInstance().ysRepository.getProductsByOnSale(isOnSale)?.flowOn(
                Dispatchers.IO
            )?.collect(object : FlowCollector<List<ProductManagementInfo>> {
                // emit runs in the collecting coroutine's context, not on IO, because flowOn moves
                // only the upstream query.
                override suspend fun emit(products: List<ProductManagementInfo>) {
                    // Each emission replaces the whole list. Items are not merged.
                    model._offlineProductList.value = products
                    // Any non-null isOnSale, true included, takes the second label. Only null logs
                    // as all products.
                    YsLog.getInstance().d(model.TAG, "${if (isOnSale == null) "获取全部商品" else "获取下架的商品"}: ${products.size} 条")
                }
            }) ?: run {
                YsLog.getInstance().w(model.TAG, "${if (isOnSale == null) "获取全部商品" else "获取下架商品"}失败：查询结果为空")
            }
        } catch (e: Throwable) {
            // Every Throwable is caught and only logged, so no failure reaches the caller or
            // clears _offlineProductList.
            when (e) {
                is SQLiteCantOpenDatabaseException -> {
                    YsLog.getInstance().e(model.TAG, "数据库无法打开：${e.message}")
                }
                is IllegalStateException -> {
                    YsLog.getInstance().e(model.TAG, "获取下架商品失败：${e.message}")
                }
                else -> {
                    YsLog.getInstance().e(model.TAG, "获取下架商品异常：${e.message}")
                }
            }
        }
    }
}
