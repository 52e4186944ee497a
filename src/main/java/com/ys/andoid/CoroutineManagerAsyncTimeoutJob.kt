/*
 * Runs a suspending block under a time limit and returns its value. If the limit passes first, the
 * optional callback is told and the timeout exception still reaches the caller. The caller
 * therefore gets either the block's result or a TimeoutCancellationException.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 异步启动协程带超时限制
 *
 * @param timeoutMillis 超时时间（毫秒）
 * @param onTimeout 可选的超时回调，用于通知外部超时发生
 * @param block 协程块，其中包含异步执行的代码
 */
internal class CoroutineManagerAsyncTimeoutJob<T>(
    private val timeoutMillis: Long,
    private val onTimeout: (() -> Unit)?,
    private val block: suspend CoroutineScope.() -> T
) : suspend (CoroutineScope) -> T {
    /**
     * @return 协程块的执行结果
     */
    override suspend fun invoke(scope: CoroutineScope): T = try {
        // withTimeout cancels block when timeoutMillis elapses; a value of zero or less times out
        // at once.
        withTimeout(timeoutMillis) {
            block()
        }
    } catch (e: TimeoutCancellationException) {
        // Only a timeout is caught here; any other exception from block passes through with no
        // callback.
        onTimeout?.invoke()
        // Rethrowing after the callback keeps the timeout visible to the caller; swallowing it
        // would leave no value of type T to return.
        throw e
    }
}
