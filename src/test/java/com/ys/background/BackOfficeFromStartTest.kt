package com.ys.background

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import android.os.storage.StorageManager
import com.ys.constant.YsConstantFile
import com.ys.db.manager.YsDbManager
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.ScreenUser.closeAll
import com.ys.testsupport.ScreenUser.drag
import com.ys.testsupport.ScreenUser.login
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.startProgram
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.texts
import com.ys.testsupport.ScreenUser.toLogin
import com.ys.testsupport.ScreenUser.waitText
import com.ys.testsupport.ScreenUser.waitUntil
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.util.Calendar

/**
 * The back office run as a user runs it, from the program's start (YsApp and MainAct from the manifest, a screen
 * of 1080 x 1920 px): the first-start setup saved on a spring board stand-in, seven taps on the status bar's
 * machine id, the password, then a menu. The program's parts are built once per process: this class runs in a
 * JVM of its own (pom.xml, isolated.11).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp-hdpi", shadows = [PayServerStandIn.InstalledWithApp::class])
class BackOfficeFromStartTest {
    companion object {
        /** A spring board: reports idle, confirms every command by echoing it and answers the port query's probe. */
        private val board = BoardStandIn("backoffice")
        private val probe = byteArrayOf(0x00, 0xFF.toByte(), 0x79, 0x86.toByte(), 0x55, 0xAA.toByte())

        @BeforeClass @JvmStatic
        fun startBoard() {
            DeviceStorage.mount()
            val crcFrame = board.frameLength
            board.frameLength = { head -> if (head.contentEquals(probe.copyOf(3))) probe.size else crcFrame(head) }
            board.start().serve {
                when {
                    it.contentEquals(probe) -> byteArrayOf(0x55)
                    else -> YsProtoCrcCmd.getCmd((it[3].toInt() or 0x80).toByte(), it[4], it[5],
                        if (it[3].toInt() == 0x00) byteArrayOf(0, 0, 0, 0) else it.copyOfRange(6, it.size - 3))
                }
            }
        }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = YsDbManager.instance.ysRepository

    @After
    fun tearDown() {
        closeAll()
        YsDataStore.clearData()
        PayServerStandIn.reset()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun setupPickerShowsTheChosenValue() {
        startProgram()
        tap("竖屏-Vertical screen")
        assertTrue(texts().toString(), waitText("横屏-Horizontal screen"))
        // the wheel turned one row (60 dp) on, then confirmed
        drag("横屏-Horizontal screen", -60 * app.resources.displayMetrics.density)
        tap("CONFIRM")
        assertTrue("cell shows the choice: ${texts()}", texts().contains("横屏-Horizontal screen"))
        assertFalse(texts().contains("竖屏-Vertical screen"))
    }

    @Test
    fun versionScreenShowsTheAppVersionAndFilesCarryTheMakersMark() {
        startIntoBackOffice(board.devicePath)
        open("Android & Version", "Version Management")
        val shown = texts()
        assertEquals(shown.toString(), "1.0", shown[shown.indexOf("Current Version: ") + 1])
        assertEquals("ys_CONFIG_FILE_STAND", YsConstantFile.YS_CONFIG_FILE_STAND)
    }

    @Test
    fun restartLiftsTheLoginLockOfThreeFailedPasswords() {
        startProgram()
        toLogin(board.devicePath)
        repeat(3) { login("111111") }
        login("888888")
        assertTrue("locked: ${texts()}", waitText("Number of attempts has reached the limit"))
        assertFalse(texts().contains("Replenishment Operation"))

        // power off and on: the host creates the program again and starts its launcher activity
        closeAll()
        app.onCreate()
        startProgram()
        toLogin(board.devicePath)
        login("888888")
        assertTrue("home: ${texts()}", waitText("Replenishment Operation"))
    }

    @Test
    fun logUploadOfAnEarlyDayTellsTheUserTheFtpServerIsUnreachable() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // the FTP setting points at this machine, where no FTP server listens
        YsDataManager.setFtpHost("127.0.0.1")
        startIntoBackOffice(board.devicePath)
        val now = Calendar.getInstance()
        val day = "%d-%02d-05".format(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
        File(YsLog.instance.filePath, "YsVending-$day.txt").apply { parentFile?.mkdirs(); writeText("log of the day\n") }

        open("Troubleshooting", "Fault Inquiry")
        tap("Log upload")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 5)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertTrue("told: ${toast()}", waitUntil { toast() == "Failed to upload the log file" })
        assertEquals("the picker is shown once", 1, ShadowDialog.getShownDialogs().count { it is DatePickerDialog })
    }

    @Test
    fun slotsExportedToUsbAndImportedBackKeepWhatTheFileDoesNotCarry() {
        val storage = app.getSystemService(StorageManager::class.java)!!
        val user = Process.myUserHandle()
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("internal", DeviceStorage.folder, "internal", user, "mounted").build())
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("usb", File(DeviceStorage.folder, "usb"), "usb", user, "mounted").build())
        startIntoBackOffice(board.devicePath)
        val before = repo.getSlotInfo(1)!!

        open("Replenishment Operation", "Shopping Setting")
        tap("Export")
        assertTrue(waitUntil { toast() == "slot data exported successfully" })
        tap("Import")
        assertTrue(waitUntil { toast() == "slot data imported successfully" })
        val after = repo.getSlotInfo(1)!!
        assertEquals(listOf(before.slotType, before.slotCombType), listOf(after.slotType, after.slotCombType))
        assertEquals(before.goodsName, after.goodsName)
    }

    @Test
    fun portQueryAndSlotTestReachTheBoard() {
        startIntoBackOffice(board.devicePath)
        open("Basic Information Setting", "Serial Port Settings")
        tap("Query")
        assertTrue(waitUntil { board.frames.any { it.contentEquals(probe) } })
        // the query ends with the board's answer (or no answer) shown in place of "Wait"
        assertTrue(texts().toString(), waitUntil(20000) { texts().any { it.startsWith("Communication") } })

        open("Replenishment Operation", "Slot Test")
        tap("Mutiple Test")
        tap("Test All Slots")
        board.frames.clear()
        tap("CONFIRM")
        assertTrue("ship command sent", waitUntil { board.frames.any { it[3].toInt() == 0x01 } })
    }

    @Test
    fun salesReportFiltersStartFromTheirSavedChoices() {
        YsDataManager.salesStateSelect = 1
        startIntoBackOffice(board.devicePath)
        open("Payment Method Setting", "Sales report")
        assertTrue(texts().toString(), texts().contains("出货失败"))
    }
}
