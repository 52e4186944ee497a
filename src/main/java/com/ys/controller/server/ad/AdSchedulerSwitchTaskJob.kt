/*
 * Timed switch between a schedule's remote materials and the default ad. After waiting delayMillis
 * it logs the event and switches according to isOn. It then hands the same time, flag, schedule
 * and group to scheduleNextCycleIfNeeded so the scheduler can plan the next switch. The whole
 * sequence runs under withTimeout, which throws TimeoutCancellationException to the caller if it
 * overruns.
 */
package com.ys.controller.server.ad

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * longTime is used only to format the log line and is then passed on to the next-cycle scheduling.
 */
internal class AdSchedulerSwitchTaskJob(
    private val delayMillis: Long,
    private val isOn: Boolean,
    private val scheduler: AdScheduler,
    private val longTime: Long,
    private val schedule: AdScheduleData,
    private val adMaterialGroup: AdMaterialGroup
) : suspend (CoroutineScope) -> Unit {
    /**
     * Fires one start or end switch after delayMillis, then asks the scheduler to arrange the
     * following cycle.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Allow 5 s beyond the planned delay before the task is cancelled
        withTimeout(delayMillis + 5000) {
            // With delayMillis of 60000 the timeout is 65000, leaving 5 s for the switch and the
            // next-cycle scheduling.
            delay(delayMillis)
            YsLog.getInstance().i( "OnlineAd", " 执行${if (isOn) "开始" else "结束"}任务: ${scheduler.formatTime(longTime)}")
            when {
                // isOn true shows the remote materials of this schedule; false falls back to the
                // default ad.
                isOn -> scheduler.switchToRemoteAd(schedule)
                else -> scheduler.switchToDefaultAd()
            }
            // Runs inside the timeout, so a slow switch can cancel this before the next cycle is
            // planned.
            scheduler.scheduleNextCycleIfNeeded(longTime, isOn, schedule, adMaterialGroup)
        }
    }
}
