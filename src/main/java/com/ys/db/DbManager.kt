package com.ys.db

import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager

/**
 * Short access to table helpers over the database that YsDbManager opened.
 */
object DbManager {

    /**
     * Slot rows (price, goods and stock of each slot).
     */
    val slotPriceHelper: SlotPriceHelper = SlotPriceHelper()

    class SlotPriceHelper {
        /**
         * Writes the slot; a stored row with the same id, slot number or slot name is replaced.
         * Returns the row id, or -1 when the database is not initialised.
         */
        fun insertOrReplace(slotInfo: SlotInfo): Long {
            val dao = YsDbManager.getInstance().ysRepository.getDataBase()?.getSlotInfoDao() ?: return -1
            // insert takes a list and returns one id per row. An empty result also gives -1.
            return dao.insert(listOf(slotInfo)).firstOrNull() ?: -1
        }
    }
}
