/*
 * Coroutine body for a follow-up batch. It suspends for delayTime, logs, and then calls
 * scheduleAdInBatches with the stored schedule and window.
 */
package com.ys.controller.server.ad

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Waits delayTime, then starts the next batch for the same schedule over the given window,
 * chaining batches without blocking the caller.
 */
internal class AdSchedulerNextBatchJob(
    private val delayTime: Long,
    private val scheduler: AdScheduler,
    private val schedule: AdScheduleData,
    private val batchStartLongTime: Long,
    private val batchEndLongTime: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends rather than blocks, so cancelling the launching scope stops the chain
        // before the next batch is scheduled.
        kotlinx.coroutines.delay(delayTime)
        YsLog.getInstance().i( "OnlineAd", "开始调度下一批次任务")
        // The window bounds pass through unchanged, so each batch started this way gets the same
        // start and end times it was built with.
        scheduler.scheduleAdInBatches(schedule, batchStartLongTime, batchEndLongTime)
    }
}
