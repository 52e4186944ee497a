/*
 * Stops the driver job launched for one slot's partial spring-lane change when its waiting
 * continuation is cancelled, then logs the device label, slot number and parameter hex. The two
 * holders are read only when the handler fires, so the log shows their values at that moment.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

internal class SlotManagerSetPartialSpringLaneCancelHandler(private val job: Job, private val model: SlotManagerViewModel,
                                        private val deviceType: AtomicReference<String?>,private val slotInfo: WrapSlotInfo,
                                        private val paramHex: AtomicReference<String?>) : (Throwable?) -> Unit {

    /**
     * Runs when the waiting continuation is cancelled, including by the 10 s timeout, and stops
     * the launched driver job.
     */
    override fun invoke(e: Throwable?) {
        // 当协程被取消时，取消耗时操作的协程
        job.cancel()
        // This always logs a timeout, even when the cancellation had another cause.
        YsLog.getInstance().d(model.TAG,"setPartialSpringLane -> ${deviceType.get()}->返回结果: 货道:${slotInfo.slotNo} 参数 ${paramHex.get()} 操作超时")
    }

}
