/*
 * Backs up the slot table to an Excel file on the device's storage and restores it into the
 * database, using ExcelOperateController's callback jobs. resultOf turns each job's callback into
 * a return value by running the main looper until the code arrives. The order of calls matters: a
 * restore before any backup returns 2, the first backup returns 0, a second backup returns 2, and
 * a restore after one slot is changed returns 0 and brings that slot back.
 */
package com.ys.controller

import android.app.Application
import android.os.Looper
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The back office's settings backup: slots written to an Excel file on the device's storage and read back into the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExcelOperateControllerTest {

    /** Runs one of the controller's jobs and waits (bounded) for the code it hands to the main thread. */
    private fun resultOf(job: ((Int) -> Unit) -> Unit): Int {
        // The code stays null until the callback runs, so the loop can tell "no answer yet" from
        // any result, 0 included.
        var code: Int? = null
        job { code = it }
        val deadline = System.currentTimeMillis() + 5000
        while (code == null && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on Robolectric's main looper; without it, a result posted to
            // the main thread would never arrive and the loop would run until the deadline.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return code ?: error("no result within 5 s")
    }

    @Test
    fun slotsBackedUpToExcelAreRestoredIntoTheDatabase() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app) // as the app's start does: the texts the sheets carry
        YsDataStore.init(app)
        // Clears settings left by earlier tests, so the restore starts from an empty store.
        YsDataStore.clearData()
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
        val repo = YsDbManager.instance.ysRepository
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, sku = "A", goodsName = "Cola", price = "1.25", stock = 3, capacity = 10))
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 2, sku = "B", goodsName = "Water", price = "0.85", stock = 7, capacity = 8))

        assertEquals("no backup to restore yet", 2, resultOf { ExcelOperateController.recoverSystemSetting(it) })
        assertEquals(0, resultOf { ExcelOperateController.copySystemSetting(it) })
        assertTrue(File(DeviceStorage.folder, "YSConfig/YsSystemSettingBackup.xls").isFile)
        assertEquals("an existing backup is not overwritten", 2, resultOf { ExcelOperateController.copySystemSetting(it) })

        // Changes slot 1 after the backup, so the restore has a visible effect: afterwards it
        // again holds Cola, 1.25, stock 3 and capacity 10.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, goodsName = "Tea", price = "9.99", stock = 0))
        assertEquals(0, resultOf { ExcelOperateController.recoverSystemSetting(it) })
        val slot = repo.getSlotInfo(1)!!
        assertEquals("Cola", slot.goodsName)
        assertEquals("1.25", slot.price)
        assertEquals(3, slot.stock)
        assertEquals(10, slot.capacity)
        assertEquals("Water", repo.getSlotInfo(2)!!.goodsName)
        // Leaves the settings empty for the next test.
        YsDataStore.clearData()
    }
}
