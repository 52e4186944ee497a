/*
 * Runs a block under a time limit, with CoroutineManagerTimedBlock as the body of withTimeout.
 * When the limit passes, the optional callback runs and the timeout exception is thrown again. A
 * block that finishes in time returns normally, and the callback never runs.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 带超时执行的协程代码块
 * @param timeoutMillis 超时时长（毫秒）
 * @param onTimeout 超时回调
 * @param block 要执行的协程代码块
 */
class CoroutineManagerTimeoutJob(
    private val timeoutMillis: Long,
    private val onTimeout: (() -> Unit)?,
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // withTimeout gives the body its own scope as receiver, so the block runs in that
            // timeout scope, not in the scope passed to invoke.
            withTimeout(timeoutMillis, CoroutineManagerTimedBlock(block))
        } catch (e: TimeoutCancellationException) {
            // The callback runs before the exception propagates, so it sees the timeout even
            // though the coroutine is still cancelled afterward.
            onTimeout?.invoke()
            // Rethrowing keeps the timeout visible as cancellation to the caller, instead of
            // letting the block appear to have finished normally.
            throw e // 重新抛出
        }
    }
}
