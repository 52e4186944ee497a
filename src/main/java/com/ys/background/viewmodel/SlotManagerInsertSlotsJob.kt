/*
 * Inserts a batch of new slots in one repository call and logs the result. The count and number
 * text supplied by the caller are used only in the log messages.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

/**
 * 批量添加货道
 * 将新增的货道信息插入数据库，并记录结果。
 */
class SlotManagerInsertSlotsJob(
    private val newSlotInfoList: List<SlotInfo>,
    private val model: SlotManagerViewModel,
    private val newSlotCount: Int,
    private val newSlotNumbers: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The whole list goes in one repository call; a failure is only logged, so the caller
            // never learns whether the insert happened.
            val results = YsDbManager.getInstance().ysRepository.insertSlotInfoList(newSlotInfoList)
            // results is logged exactly as the repository returns it. newSlotCount and
            // newSlotNumbers are not derived from the list, so they can disagree with what was
            // inserted.
            YsLog.getInstance().d(model.TAG,"批量添加货道 result=${results}  新增货道数: ${newSlotCount}，具体货道编号: ${newSlotNumbers}")
        } catch (e: Exception) {
            // Only Exception is caught, so a coroutine cancellation is logged here as a failure
            // rather than propagated.
            YsLog.getInstance().e(
                model.TAG,
                "批量添加货道失败，新增货道数: ${newSlotCount}，具体货道编号: ${newSlotNumbers}，错误信息: ${e.message}"
            )
        }
    }
}
