package com.ys.background.slot

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.ys.background.compose2.slotmanager.SlotManagerViewModel2
import com.ys.background.SlotDatabaseTest
import com.ys.background.viewmodel.PublicViewModel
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Merging and splitting slots on the slot screen (SlotManagerViewModel2, called the way SlotManager2 calls it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlotMergeSplitTest : SlotDatabaseTest() {
    @Before
    fun noBoardConfigured() {
        // Tests here rely on a driver type of -1.
        PublicViewModel.getInstance().refreshDriverType() // no board configured: type -1
    }

    /**
     * Looked up on each call, because the layer list is replaced after every action.
     */
    private fun SlotManagerViewModel2.slot(no: Int) = mLayerInfoList.value.flatMap { it.slot }.first { it.slotNo == no }
    private fun SlotManagerViewModel2.layer(n: Int) = mLayerInfoList.value.first { it.layer == n }
    private fun SlotManagerViewModel2.tap(no: Int) = selectItem(slot(no), true)

    @Test
    fun adjacentSlotsOfOneLayerMergeAndSplitBack() {
        YsDataManager.setEachLayerCount(10)
        // layer 1 (slots 1-10) is of a kind that can't be split; layer 2 holds 11 and 12
        repo.insertSlotInfoList((1..12).map { SlotInfo(slotNo = it, slotCombType = if (it <= 10) 0 else -1) })
        val vm = SlotManagerViewModel2()
        vm.fetchSlot()
        waitFor("slots shown") { vm.mLayerInfoList.value.sumOf { it.slot.size } == 12 }

        // what may not be paired: neighbours across a layer boundary, slots that are not neighbours
        vm.tap(10); vm.tap(11)
        assertTrue(vm.selectItemMerge.value.isEmpty())
        // The second tap moves the selection instead of pairing.
        assertEquals("the selection moved to 11", true, vm.selectedStates.value[11])
        assertEquals(false, vm.selectedStates.value[10])
        vm.tap(11) // a second tap on the selected slot clears it
        // 6 and 8 are in one layer but not neighbours.
        vm.tap(6); vm.tap(8)
        assertTrue(vm.selectItemMerge.value.isEmpty())
        vm.tap(8)
        assertFalse(vm.oneClickMergeState.value)

        // neighbours of one layer pair up and merge: the higher slot goes into the lower one
        vm.tap(3); vm.tap(4)
        assertEquals(listOf(3 to 4), vm.selectItemMerge.value.map { it.first.slotNo to it.second.slotNo })
        assertTrue(vm.oneClickMergeState.value)
        vm.autoMerge(false)
        // Slot 4 is held as slot 3's merge and leaves the layer's list.
        assertEquals(4, vm.slot(3).merge?.slotNo)
        assertEquals(listOf(1, 2, 3, 5, 6, 7, 8, 9, 10), vm.layer(1).slot.map { it.slotNo })
        // One merge waits to be saved.
        assertEquals(1, vm.mSaveMerge.value.size)
        assertTrue(vm.selectItemMerge.value.isEmpty())

        // a merged slot is not merged again; it can be split, while layer 1's own kind of slot can't
        vm.tap(3)
        assertTrue("a merged slot can be split", vm.splitState.value)
        // Pairing 3 with 2 is refused and split turns off.
        vm.tap(2)
        assertTrue(vm.selectItemMerge.value.isEmpty())
        assertFalse(vm.splitState.value)
        vm.tap(3)
        // The split puts 4 back into the layer and drops the pending merge.
        vm.splitMerge()
        assertNull(vm.slot(3).merge)
        assertEquals((1..10).toList(), vm.layer(1).slot.map { it.slotNo })
        assertTrue(vm.mSaveMerge.value.isEmpty())

        // split of a single unmerged slot needs a free slot number after it, within its layer
        vm.tap(11)
        assertFalse("12 follows 11", vm.splitState.value)
        vm.tap(11)
        // Numbers 13 to 20 of layer 2 are free, so 12 can be split.
        vm.tap(12)
        assertTrue("layer 2 runs up to 20", vm.splitState.value)
        vm.tap(12)

        // whole layers: layer 1 refuses to split, layer 2 is split once
        vm.splitMergeAll(app, vm.layer(1))
        assertFalse(vm.layer(1).isEntireLayerSplit)
        assertTrue(vm.splitCargoLanes.value.isEmpty())
        vm.splitMergeAll(app, vm.layer(2))
        // A second split of the layer keeps it split and does not add its slots twice.
        vm.splitMergeAll(app, vm.layer(2))
        assertTrue(vm.layer(2).isEntireLayerSplit)
        assertEquals(listOf(11, 12), vm.splitCargoLanes.value.map { it.slotNo })
        assertTrue(vm.layer(2).slot.all { it.split })
    }

    @Test
    fun aMergeIsNotSavedWhenTheBoardCannotMerge() {
        YsDataManager.setEachLayerCount(10)
        repo.insertSlotInfoList((1..6).map { SlotInfo(slotNo = it) })
        val vm = SlotManagerViewModel2()
        vm.fetchSlot()
        waitFor("slots shown") { vm.mLayerInfoList.value.sumOf { it.slot.size } == 6 }
        vm.tap(5); vm.tap(6)
        // A merge of 5 and 6 waits to be saved.
        vm.autoMerge(false)

        // With driver type -1 the board cannot merge, so the merge is not written.
        vm.saveSetting(app)
        // Both the save flag and the launched jobs must be done before the rows are read.
        waitFor("save done") {
            !vm.saveSetting.value && vm.viewModelScope.coroutineContext.job.children.none { !it.isCompleted }
        }
        // 255 is the slotCombType of a slot written as merged.
        assertTrue("no slot written as merged", repo.getSlotInfoAll().none { it.slotCombType == 255 })
        // No reboot is started for a save that wrote no merge.
        assertFalse(vm.isRebootLoading.value)
        // the screen shows the slots as stored again
        assertEquals((1..6).toList(), vm.layer(1).slot.map { it.slotNo })
        assertNull(vm.slot(5).merge)
    }
}
