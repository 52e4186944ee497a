package com.ys.andoid

import kotlinx.coroutines.flow.FlowCollector

/**
 * 流数据收集器（提供对每个元素的处理回调）
 * 
 * 实现了flow的FlowCollector接口，在收集流数据时会同步调用回调函数。
 * 
 * @param T 流数据的类型
 * @param onEach 每个元素被收集时的回调函数
 */
internal class FlowEachCollector<T>(private val onEach: (T) -> Unit) : FlowCollector<T> {
    /**
     * onEach is not suspending, so a slow callback holds up the emitter.
     */
    override suspend fun emit(value: T) = onEach(value)
}
