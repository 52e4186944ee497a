/*
 * Runs the spring-lane mode change for one slot under a 10 s limit and returns whether it
 * succeeded. SpringLaneSetupBlock is passed as the timed block and receives the board type, the
 * view model, the slot and the shared failure list. This class maps that block's outcome and
 * records timeouts and exceptions in failedSlotNos.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class SlotManagerSetPartialSpringLaneSlotTask(
    private val viewModel: SlotManagerViewModel,
    private  val failedSlotNos: MutableList<Int>,
    private val slotInfo: WrapSlotInfo,
    private val mainBoardType: Int,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean{
        var isSpringLaneResult = false
        // A timeout returns null rather than throwing, so it is handled apart from the errors
        // caught below.
        try {
            // 增加超时处理
            val ret = withTimeoutOrNull(/* timeMillis = */10_000L,
                SpringLaneSetupBlock(mainBoardType, viewModel,slotInfo, failedSlotNos))
            // A non-null ret, true or false, is returned as is; this method adds nothing to
            // failedSlotNos for a false reply.
            if(ret != null){
                isSpringLaneResult = ret
            }else{
                // After 10 seconds the setup block is cancelled, which also cancels its job, and
                // this slot is recorded as failed.
                failedSlotNos.add(slotInfo.slotInfo.slotNo)
            }
        }catch (e: Exception){
            YsLog.getInstance().d(viewModel.TAG,"SlotManager doSplitSlot: 协程执行出错: ${e.message}")
            // Any exception also marks the slot as failed, so callers see every slot that did not
            // finish.
            failedSlotNos.add(slotInfo.slotInfo.slotNo)
        }

        // False covers failure, timeout and a false reply alike.
        return isSpringLaneResult
    }
}
