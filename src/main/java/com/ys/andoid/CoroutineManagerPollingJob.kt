/*
 * Runs a block over and over while its scope stays active, after one initial wait and an optional
 * first run right after it. Cancellation ends the loop at a delay or at the next isActive check.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 启动轮询任务
 *
 * @param initialDelay 首次执行前的延迟时间（毫秒）
 * @param immediately 是否在初始延迟结束后立即执行一次（否则先等待一个轮询间隔）
 * @param block 要轮询执行的代码块
 * @param intervalMillis 轮询间隔时间（毫秒）
 */
internal class CoroutineManagerPollingJob(
    private val initialDelay: Long,
    private val immediately: Boolean,
    private val block: suspend CoroutineScope.() -> Unit,
    private val intervalMillis: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With immediately false, the first run comes after initialDelay plus one intervalMillis,
        // e.g. 1000 + 500 = 1500 ms.
        delay(initialDelay)
        if (immediately) {
            // 立即执行首次
            scope.block()
        }

        // The pause counts from the end of each run, so with intervalMillis 500 and a block taking
        // 100 ms, runs start 600 ms apart.
        while (scope.isActive) {
            delay(intervalMillis)
            // Rechecks after the delay so no run starts once the scope is no longer active.
            if (scope.isActive) {
                scope.block()
            }
        }
    }
}
