/*
 * Reports a cleared fault through SlotRepository. The device number is chosen from the lock mode
 * captured at construction. The outcome is logged either way.
 */
package com.ys.background.viewmodel

import com.ys.controller.server.slot.SlotRepository
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

internal class YsBkgHomeReportClearFaultJob(
    private val lockMode: Int
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Lock mode 7 reports device number 0; every other mode reports 1.
            val deviceNo = if (lockMode == 7) 0 else 1
            // An empty list is passed along with the device number; failures are only logged.
            SlotRepository.getInstance().reportClearFaultInfo(emptyList(), deviceNo)
            // This success line is logged only when the report call returns without throwing.
            YsLog.getInstance().i("aaa", "5206上报超温锁机 解锁成功")
        } catch (e: Exception) {
            YsLog.getInstance().e("aaa", "调用5206上报超温锁机 解锁失败: ${e.message}")
        }
    }
}
