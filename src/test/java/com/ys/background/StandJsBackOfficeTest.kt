package com.ys.background

import com.ys.background.compose.debug.DebugDriverViewModel
import com.ys.background.viewmodel.DebugMachineViewModel
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.controller.aboutSerialPort.Bytes
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.waitFor
import com.ys.vending.common.viewmodel.InitConfigViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The 5-inch tray board ("TCN-STANDJS" in the first-start setup, driver type 256: MDB 5-inch JSON frames) on the
 * app's own start, commanded from the back office's machine and driver debug screens and its serial-port settings'
 * query. [BoardStandIn] plays the board: each query (0x00) is answered by status and JSON as its check item asks
 * (0x1B model and versions, 0x0A fault, 0x0B slots with goods). Runs in a JVM of its own (pom.xml isolated.9).
 */
@RunWith(RobolectricTestRunner::class)
class StandJsBackOfficeTest {
    companion object {
        /**
         * One board for the class, started once; each test sets its answers with serve.
         */
        private val board = BoardStandIn("standjs")

        @BeforeClass @JvmStatic
        fun startBoard() { DeviceStorage.mount(); board.start() }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    @Volatile private var errCode = 0

    /**
     * Only queries (byte 3 is 0x00) get a reply, chosen by byte 6; null sends no reply.
     */
    private fun answer(request: ByteArray): ByteArray? {
        if (request[3].toInt() != 0x00) return null
        val json = when (request[6].toInt()) {
            0x1B -> """{"HVER":"1.0|100","SVER":"JS-2.3","ERRCODE":"0"}"""
            0x0B -> """{"SLIS":"1|2|5|80","ERRCODE":"$errCode"}"""
            else -> """{"TC":5,"ERRCODE":"$errCode"}"""
        }
        // Reply command 0x80 echoes bytes 4 and 5, with a status byte of 0 before the JSON.
        return YsProtoCrcCmd.getCmd(0x80.toByte(), request[4], request[5], byteArrayOf(0) + json.toByteArray())
    }

    private fun text(id: Int) = YsServiceManager.getInstance().getString(id)
    /**
     * Counts query frames of one check item since the last clear.
     */
    private fun queriesOf(checkItem: Int) = board.frames.count { it[3].toInt() == 0x00 && it[6].toInt() == checkItem }

    @Test
    fun faultQueryAndClearDriverInfoAndSlotInfoReachTheBoardAndShowItsAnswer() {
        board.serve { answer(it) }
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.clearData()
        PayServerStandIn.reset()
        PayServerStandIn.install(app)
        // The setup save needs the database open.
        waitFor("database opened") { YsAppCommon.initDbComplete.value }
        val setup = InitConfigViewModel.instance
        setup.configDatas[2].value = "TCN-STANDJS"
        setup.configDatas[14].value = board.devicePath
        var saved = false
        setup.saveConfig { saved = true }
        // Both the save callback and the controller are needed before the board can be commanded.
        waitFor("setup saved") { saved && YsManager.instance.componentController != null }
        assertEquals(256, YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).first().boardList.first().driverType)
        // the 256 driver's heartbeat: status queries (check item 0) on the stand-in's line
        waitFor("heartbeats answered") { queriesOf(0) >= 3 }

        // machine debug screen: fault query, then clear
        val machine = DebugMachineViewModel.getInstance()
        // Set before the query, so the answer carries code 3 and the message ends with ": 3".
        errCode = 3
        machine.queryDriveFault()
        waitFor("fault shown") { machine.driverMsg.value.endsWith(": 3") }
        // Back to 0 so the clear sees no fault; frames are cleared so the count below covers the
        // clear alone.
        errCode = 0
        board.frames.clear()
        machine.cleanFault(app)
        waitFor("clear shown") { machine.driverMsg.value == text(R.string.bg_debug_drive_clear_success) }
        // Heartbeats are check item 0, so they are not counted here.
        assertEquals("fault status asked", 1, queriesOf(0x0A))

        // driver debug screen: driver information; the board's versions are kept
        val driver = DebugDriverViewModel()
        board.frames.clear()
        driver.queryDriveStatus()
        waitFor("driver info shown") { driver.resultDriveStatus.value == text(R.string.slot_status_normal) }
        assertEquals(1, queriesOf(0x1B))
        // The version names come from the 0x1B answer's SVER.
        assertEquals("JS-2.3", YsManager.instance.ysDriver.getVersionNames(0)?.get(0))

        // slot query: slot 5 has goods in the board's list
        machine.slotNo.value = "5"
        board.frames.clear()
        machine.querySlotNoInfo(app)
        // The text is matched exactly, full-width colon included.
        val expected = text(R.string.slot) + "5：" + text(R.string.slot_status_normal)
        waitFor("slot shown") { ShadowToast.getTextOfLatestToast()?.toString() == expected }
        assertEquals(1, queriesOf(0x0B))

        // serial-port settings: board 1's query sends the 5-inch board's probe and shows its answer
        val ports = SerialPortSettingViewModel.instance
        // Board 1 is loaded from the setup saved above.
        waitFor("board 1 loaded") { ports.mainBoardType.value == "TCN-STANDJS" }
        board.frames.clear()
        ports.queryMainBoardSerialPort(app, 1)
        // A longer bound of 15000 for the probe and its answer.
        waitFor("query answered", 15000) {
            ShadowToast.getTextOfLatestToast()?.toString() == text(R.string.query_succ) &&
                ports.mainBoardSerialPortQueryText.value == text(R.string.bg_communication_normal)
        }
        // The probe is compared byte for byte.
        assertTrue(board.frames.any { it.contentEquals(Bytes.toBytes("02000400000000035780")) })
    }
}
