/*
 * Chains SerialportLifterController's suspending door, lamp and stock calls in strict order on one
 * coroutine: open and light the port, poll once a second until the port is empty, then close and
 * darken it. Each call returns only after its reply, so this job never has two commands in flight.
 */
package com.ys.controller

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 取货口监控协程：开门开灯后每 1 秒轮询一次取货口，直至检测到无货或轮询满 90 次，随后关门关灯并退出。
 */
internal class SerialportLifterControllerPickupMonitoring : suspend (CoroutineScope) -> Unit {
    /**
     * If the coroutine is cancelled during a delay or a request, the steps after the loop do not
     * run, so the door and lamp stay as they are.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The lamp is switched on even if opening fails, and the early return leaves it on.
        val opened = SerialportLifterController.pickUpPortSwitchSuspend(true)
        SerialportLifterController.pickUpPortLampSwitchSuspend(true)
        if (!opened) {
            YsLog.getInstance().w(SerialportLifterController.TAG, "startPickupMonitoring 开门失败")
            return
        }
        val maxIterations = 90
        var iteration = 0
        // At most 90 one-second polls, about 90 seconds, before the port closes even with stock
        // still present.
        while (iteration < maxIterations) {
            iteration++
            delay(1000L)
            // 查询结果为 true 表示取货口无货
            val hasStock = !SerialportLifterController.queryPickStockForSettlement()
            YsLog.getInstance().i(SerialportLifterController.TAG, "轮询 $iteration: 取货口 ${if (hasStock) "有货" else "无货"}")
            if (!hasStock) {
                break
            }
        }
        // The close and lamp-off results are not checked, and the end message is logged either
        // way.
        SerialportLifterController.pickUpPortSwitchSuspend(false)
        SerialportLifterController.pickUpPortLampSwitchSuspend(false)
        YsLog.getInstance().i(SerialportLifterController.TAG, "startPickupMonitoring 取货口监控结束，已关门")
        // Runs after the port is already closed, so cancelling the job here cannot skip the close
        // steps; clearing the field lets a later start create a new job.
        SerialportLifterController.pickupMonitoringJob?.cancel()
        SerialportLifterController.pickupMonitoringJob = null
    }
}
