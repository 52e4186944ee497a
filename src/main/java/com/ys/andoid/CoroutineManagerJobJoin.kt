/*
 * Wraps waiting on one existing job as a suspend function of a scope, so the wait can be run like
 * any other block; the scope goes unused.
 */
package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 等待任务完成
 *
 * 挂起等待指定的协程任务完成。
 *
 * @param job 要等待完成的协程任务
 */
internal class CoroutineManagerJobJoin(private val job: Job) : suspend (CoroutineScope) -> Unit {
    /**
     * join does not rethrow the job's failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until job completes, whether it finishes normally, fails or is cancelled.
        job.join()
    }
}
