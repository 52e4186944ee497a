/*
 * Deletes a batch of slots by number in one repository call and logs the outcome. The count and
 * number list are passed in separately and are used only for the log text.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

class SlotManagerDeleteSlotsJob(
    private val deletedSlotNumbers: List<Int>,
    private val model: SlotManagerViewModel,
    private val deletedSlotCount: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Failures are logged and swallowed, so the caller is not told when the database delete fails.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Each entity carries only slotNo.
            val slotInfoList = deletedSlotNumbers.map { slotNumber ->
                SlotInfo(slotNo = slotNumber)
            }

            val result = YsDbManager.getInstance().ysRepository.deleteSlotInfoList(slotInfoList)
            // deletedSlotCount is not checked against the list size, so the log shows whatever
            // count the caller passed.
            YsLog.getInstance().d(model.TAG, "批量删除货道 result=${result} ，删除货道数: ${deletedSlotCount}，具体货道编号: ${deletedSlotNumbers.joinToString(", ")}")
        } catch (e: Exception) {
            YsLog.getInstance().e(model.TAG, "批量删除货道失败: ${e.message}")
        }
    }
}
