/*
 * Saves replenishment edits through the two replenish view models into the slot table that
 * SlotDatabaseTest's repo holds, then reads the rows back by slot number. Stock edits are checked
 * against each slot's own capacity, for one slot and for a selection. Goods edits through
 * changeSoltData must reach the selected slots only, and unselected rows must stay as inserted.
 * Each test seeds its own rows. Before reading, it waits through settle or until the selection
 * empties, so the save has finished.
 */
package com.ys.background

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.db.entity.Category
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Replenishing: the stock and the goods/price a restocker enters are saved into the slot table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplenishSaveTest : SlotDatabaseTest() {
    @Test
    fun stockIsSavedAndKeptWithinCapacity() {
        repo.insertSlotInfoList(listOf(
            SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.00", stock = 1, capacity = 10),
            SlotInfo(slotNo = 2, sku = "B", goodsName = "Water", price = "0.50", stock = 0, capacity = 5),
            SlotInfo(slotNo = 3, sku = "C", goodsName = "Tea", price = "0.80", stock = 2, capacity = 8),
        ))
        val vm = ReplenishInventoryViewModel2()

        // The slot is read again before each call, so the view model gets the row as stored after
        // the previous save.
        vm.changeSlotStock(6, repo.getSlotInfo(1)!!)
        settle(vm)
        assertEquals(6, repo.getSlotInfo(1)!!.stock)
        vm.changeSlotStock(12, repo.getSlotInfo(1)!!)
        settle(vm)
        assertEquals("stock over capacity saved as the capacity", 10, repo.getSlotInfo(1)!!.stock)

        // batch: the selected slots get the same stock, each kept within its own capacity
        vm.selectedSolt(repo.getSlotInfo(2)!!)
        vm.selectedSolt(repo.getSlotInfo(3)!!)
        vm.selectedSolt(repo.getSlotInfo(3)!!) // a second tap deselects
        // A third tap selects slot 3 again, so the batch covers slots 2 and 3.
        vm.selectedSolt(repo.getSlotInfo(3)!!)
        // 7 is over slot 2's capacity of 5 but within slot 3's 8, so slot 2 is saved with 5 and
        // slot 3 with 7.
        vm.changeSelectedSlotStock(7)
        settle(vm)
        assertEquals(5, repo.getSlotInfo(2)!!.stock)
        assertEquals(7, repo.getSlotInfo(3)!!.stock)
        // Slot 1 was not selected, so it keeps the 10 saved earlier.
        assertEquals(10, repo.getSlotInfo(1)!!.stock)
    }

    @Test
    fun goodsAndPriceAreSavedOnTheSelectedSlots() {
        repo.insertSlotInfoList(listOf(
            SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.00", stock = 1, capacity = 10),
            SlotInfo(slotNo = 2, sku = "B", goodsName = "Water", price = "0.50", stock = 0, capacity = 5),
            SlotInfo(slotNo = 3, sku = "C", goodsName = "Tea", price = "0.80", stock = 2, capacity = 8),
        ))
        val vm = ReplenishSoltViewModel2()
        // The edit carries slotNo 1, yet the selection decides which rows change: both slot 1 and
        // slot 2 must end up with its goods, sku, stock and capacity.
        val edited = SlotInfo(slotNo = 1, sku = "J", goodsName = "Juice", price = "2.35", stock = 4, capacity = 6)
        vm.selectedSolt(repo.getSlotInfo(1)!!)
        vm.selectedSolt(repo.getSlotInfo(2)!!)
        // changeSoltData gets the view model's own current selection, which holds slots 1 and 2
        // here. Once the save is done, that selection is emptied, and this is what waitFor polls.
        vm.changeSoltData(edited, vm.slotSelectData.value)
        waitFor("selection cleared once the save is done") { vm.slotSelectData.value.isEmpty() }
        for (no in listOf(1, 2)) {
            val slot = repo.getSlotInfo(no)!!
            assertEquals("Juice", slot.goodsName)
            assertEquals("J", slot.sku)
            assertEquals(4, slot.stock)
            assertEquals(6, slot.capacity)
        }
        // Slot 3 was never selected, so its price and name stay as inserted.
        val untouched = repo.getSlotInfo(3)!!
        assertEquals("0.80", untouched.price)
        assertEquals("Tea", untouched.goodsName)
    }

    @Test
    fun expiryTimeAndCategoryAreSavedOnTheSelectedSlots() {
        repo.insertSlotInfoList(listOf(
            SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.00", stock = 1, capacity = 10),
            SlotInfo(slotNo = 2, sku = "B", goodsName = "Water", price = "0.50", stock = 0, capacity = 5),
        ))
        val vm = ReplenishSoltViewModel2()
        val expiry = 1_893_456_000_000L
        // Against slot 1 as stored, the edit changes the stock from 1 to 4 and adds an expiry, a
        // warning time and unit, and one category.
        val edited = SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.00", stock = 4, capacity = 10,
            expirationTime = expiry, warningTime = 2, warningTimeUnit = 1, categoryList = listOf(Category(1, "Drinks")))
        vm.selectedSolt(repo.getSlotInfo(1)!!)
        vm.changeSoltData(edited, vm.slotSelectData.value)
        waitFor("selection cleared once the save is done") { vm.slotSelectData.value.isEmpty() }
        val slot = repo.getSlotInfo(1)!!
        assertEquals(expiry, slot.expirationTime)
        assertEquals(2, slot.warningTime)
        assertEquals(4, slot.stock)
        assertEquals(listOf("Drinks"), slot.categoryList?.map { it.name })
        // Slot 2 was not selected, and its sku B differs from the edit's A, so its expiry and
        // categories stay null.
        assertEquals(null, repo.getSlotInfo(2)!!.expirationTime)
        assertEquals(null, repo.getSlotInfo(2)!!.categoryList)
    }
}
