/*
 * Wraps a scope-receiver suspend block as a function that takes the scope as its argument.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope

/**
 * 在给定作用域中执行协程块并返回其结果
 */
internal class CoroutineManagerDispatchedBlock<T>(private val block: suspend CoroutineScope.() -> T) : suspend (CoroutineScope) -> T {
    /**
     * Calls the block with the given scope as receiver, returning its result unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): T = scope.block()
}
