/*
 * Inserts a batch of new slot records as a coroutine block. The whole list goes to the repository
 * in one insertSlotInfoList call, and the result is logged together with the count and numbers the
 * caller gave.
 */
package com.ys.background.compose2.slotmanager

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 执行批量添加货道
 *
 */
internal class SlotManagerViewModel2InsertSlotsJob(
    private val newSlotInfoList: MutableList<SlotInfo>,
    private val viewModel: SlotManagerViewModel2,
    private val newSlotCount: Int,
    private val newSlotNumbers: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any exception from the insert is caught and only logged, so the calling coroutine carries on
     * and no failure reaches it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The list is passed on as given, with no copy or check here.
        try {
            // 添加货道的逻辑
            val result = YsDbManager.getInstance().ysRepository.insertSlotInfoList(newSlotInfoList)
            // The count and slot numbers come from the constructor, not from the insert result, so
            // they are logged as given even if fewer rows were written.
            YsLog.getInstance().d(
                viewModel.TAG,
                "批量添加货道 result=$result  " + "新增货道数: $newSlotCount，具体货道编号: $newSlotNumbers"
            )
        } catch (e: Exception) {
            // The failure log repeats the count and numbers, so a failed batch can be matched to
            // its request.
            YsLog.getInstance().e(
                viewModel.TAG,
                "批量添加货道失败，新增货道数: $newSlotCount，具体货道编号: $newSlotNumbers，错误信息: ${e.message}"
            )
        }
    }
}
