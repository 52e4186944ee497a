/*
 * Adapts a receiver-style block into a function that takes the scope as an argument, so it fits
 * where a plain suspend function of a scope is wanted.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope

/**
 * 启动带超时的协程（协程块）
 */
internal class CoroutineManagerTimedBlock(private val block: suspend CoroutineScope.() -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No timeout is applied here; block runs in the given scope until it completes.
        scope.block()
    }
}
