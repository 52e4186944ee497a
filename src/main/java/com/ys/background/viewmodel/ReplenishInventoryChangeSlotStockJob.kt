/*
 * Sets a slot's stock from a requested amount, capped at the slot's capacity. It persists the slot
 * through insertOrUpdateSlotInfo and logs the request.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

/**
 * 修改货道库存，库存不超过货道容量
 */
internal class ReplenishInventoryChangeSlotStockJob(
    private val changeSlotInfo: SlotInfo,
    private val slotStock: Int,
    private val viewModel: ReplenishInventoryViewModel2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        changeSlotInfo.apply {
            // Stock is clamped to the slot capacity; a request of 12 on a capacity of 10 stores
            // 10. Negative input is not clamped.
            if (capacity < slotStock) {
                stock = capacity
            } else {
                stock = slotStock
            }
            // The slot entity is changed in place before saving, so the caller's object also holds
            // the new stock.
            YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(this)
        }
        // The log shows the requested slotStock, not the stored value, so a request of 12 clamped
        // to capacity 10 still logs 12.
        YsLog.instance.i(viewModel.TAG, "changeSlotStock  修改货道库存 slotNo=${changeSlotInfo.slotNo}   slotStock=$slotStock")
    }
}
