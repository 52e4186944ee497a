/*
 * Deletes a batch of slot records as a coroutine block. It turns each slot number into a SlotInfo
 * carrying only that number, passes the list to the repository's deleteSlotInfoList, and logs
 * success or failure under the view model's tag.
 */
package com.ys.background.compose2.slotmanager

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 批量删除数据库中的多个货道记录
 *
 * @param deletedSlotNumbers 要删除的货道编号列表（slotNo）
 */
class SlotManagerViewModel2DeleteSlotsJob(
    private val deletedSlotNumbers: List<Int>,
    private val model: SlotManagerViewModel2,
    private val deletedSlotCount: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Builds SlotInfo objects from slotNo only, so how they are deleted depends on how
     * deleteSlotInfoList matches records.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 1. 创建SlotInfo对象列表
            val slotInfoList = deletedSlotNumbers.map { slotNo ->
                SlotInfo(slotNo = slotNo)
            }

            // 2.批量删除数据库中的货道
            val repository = YsDbManager.getInstance().getYsRepository()
            // An empty list still reaches the repository and logs success with a count of 0.
            repository.deleteSlotInfoList(slotInfoList)

            // The logged count is the deletedSlotCount passed in, not the size of the number list,
            // so the two can differ if the caller passes values that do not match.
            YsLog.getInstance().d(
                model.TAG,
                "批量删除货道成功，数量: $deletedSlotCount，编号: ${deletedSlotNumbers.joinToString()}"
            )
        } catch (e: Exception) {
            // Failures are only logged, never rethrown, so the caller cannot tell whether the
            // deletion succeeded.
            YsLog.getInstance().e(
                model.TAG,
                "批量删除货道失败: ${e.message}"
            )
        }
    }
}
