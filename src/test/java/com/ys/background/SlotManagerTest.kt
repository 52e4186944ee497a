/*
 * Seeds slot 2, sets ten slots per layer, then uses SlotManagerViewModel2 to add slots 1 to 12 and
 * delete 11 to 12. After each step it checks both the database and the shown layer list. settle()
 * waits for the view model's launched jobs before the database is read.
 */
package com.ys.background

import android.app.Application
import android.os.Looper
import com.ys.background.compose2.slotmanager.SlotManagerViewModel2
import androidx.lifecycle.viewModelScope
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Slot management (SlotManagerViewModel2): adding a range of slots and clearing a range, as the slot screen does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlotManagerTest : SlotDatabaseTest() {
    /**
     * Flattens the layers in their order, so the comparisons also check how slots are ordered
     * across layers.
     */
    private fun SlotManagerViewModel2.shownSlots() = mLayerInfoList.value.flatMap { layer -> layer.slot.map { it.slotNo } }

    @Test
    fun slotsAreAddedSkippingExistingOnesAndClearedByRange() {
        // With ten per layer, twelve slots fill layer 1 with 1-10 and put 11-12 on layer 2.
        YsDataManager.setEachLayerCount(10)
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 2, sku = "K", goodsName = "Kept", price = "1.50", stock = 3, capacity = 9))
        val vm = SlotManagerViewModel2()
        vm.fetchSlot()
        waitFor("existing slot shown") { vm.shownSlots() == listOf(2) }

        // Both ends are included, so twelve slot numbers are requested and only the eleven missing
        // ones are new.
        vm.addSlot(1, 12)
        settle(vm)
        assertEquals((1..12).toList(), vm.shownSlots())
        assertEquals((1..12).toList(), repo.getSlotInfoAll().map { it.slotNo }.sorted())
        assertEquals("two layers of ten", listOf(1, 2), vm.mLayerInfoList.value.map { it.layer })
        val added = repo.getSlotInfo(5)!!
        // A new slot takes its number as goods name, with stock 7 and capacity 199.
        assertEquals("5", added.goodsName)
        assertEquals(7, added.stock)
        assertEquals(199, added.capacity)
        val kept = repo.getSlotInfo(2)!!
        assertEquals("an existing slot is not overwritten", "Kept", kept.goodsName)
        assertEquals("1.50", kept.price)

        // Removing 11 and 12 empties layer 2, and the shown list drops that layer.
        vm.deleteSlot(11, 12)
        settle(vm)
        assertNull(repo.getSlotInfo(12))
        assertEquals((1..10).toList(), repo.getSlotInfoAll().map { it.slotNo }.sorted())
        assertEquals("the emptied layer is dropped", 1, vm.mLayerInfoList.value.size)
        assertEquals((1..10).toList(), vm.shownSlots())
    }
}
