/*
 * Copies one edited slot's product settings onto each selected slot, saves that batch, then writes
 * the edited expiration time onto every stored slot with the same sku. It is a suspend function of
 * CoroutineScope, so a caller can run it inside a coroutine. The view model is used only for its
 * log tag.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class ReplenishSoltChangeSlotDataJob(
    private val slotSelectData: List<SlotInfo>,
    private val changeSlot: SlotInfo,
    private val model: ReplenishSoltViewModel2
) : suspend (CoroutineScope) -> List<Long>? {

    override suspend fun invoke(scope: CoroutineScope): List<Long>? {
        // The loop variable hides the list property, so each write below changes the SlotInfo
        // objects passed in.
        for (slotSelectData in slotSelectData) {
            slotSelectData.goodsName = changeSlot.goodsName
            slotSelectData.sku = changeSlot.sku
            // Status 3 is never overwritten. With warningVal 2, a slot at 0 becomes 2. Otherwise a
            // slot at 2 goes back to 0, so warningVal 1 turns 2 into 0.
            if (changeSlot.warningVal == 2 && slotSelectData.slotStatus != 3){
                slotSelectData.slotStatus = 2
            }else{
                if (slotSelectData.slotStatus == 2) {
                    slotSelectData.slotStatus = 0
                }
            }

            slotSelectData.price = changeSlot.price
            slotSelectData.stock = changeSlot.stock
            slotSelectData.capacity = changeSlot.capacity
            slotSelectData.imgUrl = changeSlot.imgUrl
            slotSelectData.categoryList = changeSlot.categoryList

            slotSelectData.isOverTempSlotMode = changeSlot.isOverTempSlotMode

            slotSelectData.description = changeSlot.description
            slotSelectData.expirationTime = changeSlot.expirationTime
            slotSelectData.warningTimeUnit = changeSlot.warningTimeUnit
            slotSelectData.warningVal = changeSlot.warningVal
            slotSelectData.warningTime = changeSlot.warningTime

            // Reset on every slot instead of being copied from changeSlot.
            slotSelectData.orderNumber = -1
            slotSelectData.salesTime = changeSlot.salesTime

            slotSelectData.modifyAt = Date(System.currentTimeMillis())

            YsLog.instance.i(model.TAG,"changeSoltData: ${slotSelectData.slotNo}" +
                    "  slotStatus:${slotSelectData.slotStatus}  warningVal:${slotSelectData.warningVal}")
        }

        val slotInfoDao = YsDbManager.instance.ysRepository
        // The batch is saved before the sku query below, and the result of this call is thrown
        // away.
        slotInfoDao.insertSlotInfoList(slotSelectData)

        val sku = changeSlot.sku
        sku?.let {
            val list: List<SlotInfo>? =  slotInfoDao.getSlotInfoBySku(it)
            if (!list.isNullOrEmpty()) {
                // Every slot holding the same sku gets a copy with the edited expiry time
                return slotInfoDao.insertSlotInfoList(list.map { slotInfo -> slotInfo.copy(expirationTime = changeSlot.expirationTime) })
            }
        }

        // Null means the edited slot has no sku or no stored slot matched it.
        return null
    }
}
