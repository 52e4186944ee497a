/*
 * Registers an internal and a USB storage volume, starts the app into the back office, then
 * exports the slot data from the shop settings screen and imports it back. It reads slot 1 from
 * the repository before and after this round trip. The type, combination type and goods name must
 * be unchanged. Each step counts as done only when the latest toast shows the exact success text,
 * so the waits depend on those messages.
 */
package com.ys.background

import android.os.Process
import android.os.storage.StorageManager
import com.ys.db.manager.YsDbManager
import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

/** Replenish, shop settings: the slots exported to a USB drive as Excel and imported back. */
class BackOfficeSlotsExcelFromStartTest : BackOfficeStart() {
    @Test
    fun slotsImportedBackKeepWhatTheFileDoesNotCarry() {
        val storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)!!
        val user = Process.myUserHandle()
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("internal", DeviceStorage.folder, "internal", user, "mounted").build())
        // Both volumes report the state "mounted", and the USB volume's directory is a subfolder
        // of the internal volume's folder.
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("usb", File(DeviceStorage.folder, "usb"), "usb", user, "mounted").build())
        startIntoBackOffice(board.devicePath)
        val repo = YsDbManager.instance.ysRepository
        // Slot 1 is read before any export, and the !! fails the test at once if the started app
        // has no slot 1.
        val before = repo.getSlotInfo(1)!!

        open("Replenishment Operation", "Shopping Setting")
        // The lambda reads the latest toast on every call, so each waitUntil polls a fresh value
        // and not one captured once.
        val toast = { ShadowToast.getTextOfLatestToast() }
        tap("Export")
        assertTrue(waitUntil { toast() == "slot data exported successfully" })
        tap("Import")
        assertTrue(waitUntil { toast() == "slot data imported successfully" })
        val after = repo.getSlotInfo(1)!!
        // Comparing two-element lists puts both fields into a single failure message.
        assertEquals(listOf(before.slotType, before.slotCombType), listOf(after.slotType, after.slotCombType))
        assertEquals(before.goodsName, after.goodsName)
    }
}
