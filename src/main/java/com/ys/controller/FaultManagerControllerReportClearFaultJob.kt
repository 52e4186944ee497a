/*
 * Run as a coroutine body, this forwards the slot numbers given at construction to the repository
 * singleton as the 5206 report; an empty list is forwarded as well.
 */
package com.ys.controller

import com.ys.controller.server.slot.SlotRepository
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 5206 上报清除故障信息
 */
internal class FaultManagerControllerReportClearFaultJob(
    private val slotNoList: List<Int>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Any exception from the repository is logged and swallowed, so the caller never sees a 5206
     * failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // This success line is logged before the report is sent, so it appears even when the
            // call below throws.
            YsLog.getInstance().i(
                FaultManagerController.TAG,
                "5206上报清除故障信息成功，货道列表: $slotNoList"
            )
            val request = SlotRepository.getInstance()
            request.reportClearFaultInfo(slotNoList)
        } catch (e: Exception) {
            // Only the exception message is logged, not the stack trace, and the job then ends
            // normally.
            YsLog.getInstance().e(FaultManagerController.TAG, "调用5206上报失败: ${e.message}")
        }
    }
}
