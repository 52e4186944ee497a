package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * 收集流数据（提供对每个元素的处理回调）
 *
 * 流数据收集完成前，其所在协程一直挂起，不设置超时时间，谨慎使用。
 *
 * @param T 流数据的类型
 * @param flow 数据流
 * @param onEach 每行数据项到达的回调
 */
internal class CoroutineManagerCollectJob<T>(private val flow: Flow<T>, private val onEach: (T) -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Each element reaches onEach in emission order, one at a time.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes; an endless flow never returns here.
        flow.collect(FlowEachCollector(onEach))
    }
}
