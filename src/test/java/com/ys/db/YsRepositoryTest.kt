/*
 * Opens the database on freshly reset device storage and takes one slot through an insert, a
 * partial update merged into the stored row, stock changes bounded by 0 and by capacity, and the
 * refusal of an empty slot name.
 */
package com.ys.db

import android.app.Application
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.testsupport.DeviceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The slot table as the screens and the dispense flow change it, in the database file on the device's storage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YsRepositoryTest {
    @Test
    fun slotsAreStoredMergedAndTheirStockKeptInBounds() {
        DeviceStorage.reset()
        YsDbManager.instance.init(mapOf(), RuntimeEnvironment.getApplication()) { _, _ -> }
        val repo = YsDbManager.instance.ysRepository
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.50", stock = 3, capacity = 10))
        // Only the price is given, so every other field keeps what the first insert stored.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, price = "2.00"))
        val slot = repo.getSlotInfo(1)!!
        assertTrue(File(DeviceStorage.folder, "YsVending/db/YsVending.db").exists())
        assertEquals("1", slot.slotName)
        assertEquals("2.00", slot.price)
        assertEquals("fields left at -1 or null keep their stored value", 3, slot.stock)
        assertEquals("Cola", slot.goodsName)

        // 3 - 5 would be -2; the stock stops at 0.
        repo.incOrDecSlotStock("1", -5)
        assertEquals(0, repo.getSlotInfo(1)!!.stock)
        // Filling sets the stock to the slot's capacity, 10.
        repo.fillStock("1")
        assertEquals(10, repo.getSlotInfo(1)!!.stock)
        assertEquals(-1, repo.incOrDecSlotStock("", 1))
        assertEquals(listOf("A"), repo.getSkuAllFromSlot())
    }
}
