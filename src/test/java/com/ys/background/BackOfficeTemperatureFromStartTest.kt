package com.ys.background

import com.ys.andoid.Constants
import com.ys.controller.TemperatureController
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.ExTempControlDeviceInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.ScreenUser.closeAll
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.waitUntil
import com.ys.vending.service.YsService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Temperature control on a machine past its first-start setup with a 5-inch (256) board, whose temperature
 * control takes its settings as JSON parameters (as in TempControllerBoardReadTest), and an RS485 temperature
 * controller on a port of its own: the controllers known from the stored device and the board's report, and the
 * menu's temperature screen's setting sent on. The board is built once per process: a JVM of its own (isolated.11).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-mdpi", shadows = [PayServerStandIn.InstalledWithApp::class])
class BackOfficeTemperatureFromStartTest {
    companion object {
        /** Both answer every command with "done" and a JSON answer: [status] for the board's status query, else empty. */
        private val board = BoardStandIn("temp256")
        private val controller = BoardStandIn("temp485")
        /**
         * Written by the test thread and read by the stand's serving thread.
         */
        @Volatile private var status = "{}"

        @BeforeClass @JvmStatic
        fun startBoards() {
            DeviceStorage.mount()
            for (stand in listOf(board, controller)) stand.start().serve {
                // Byte 3 is the command. Command 0x00 is answered with [status], and every other
                // command with "{}".
                val json = if (stand === board && it[3].toInt() == 0x00) status else "{}"
                // The answer sets the command's high bit (0x00 becomes 0x80) and echoes bytes 4
                // and 5. Its payload is a 0 byte, then the JSON.
                YsProtoCrcCmd.getCmd((it[3].toInt() or 0x80).toByte(), it[4], it[5], byteArrayOf(0) + json.toByteArray())
            }
        }

        @AfterClass @JvmStatic
        fun closeBoards() { board.close(); controller.close() }
    }

    @After
    fun tearDown() { closeAll(); YsDataStore.clearData() }

    @Test
    fun savedTemperatureSettingReachesTheBoardsTemperatureControl() {
        val app = RuntimeEnvironment.getApplication()
        // One cabinet with one board of driver 256 at the board stand's path.
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 256, 1, 100, 100, 10, 0, 6,
            listOf(BoardInfo(boardId = 1, driverType = 256, devicePath = board.devicePath)))))
        YsDataStore.putData("CabExTempControlDeviceInfo@jsa", listOf(ExTempControlDeviceInfo(deviceIndex = 0, devicePath = controller.devicePath)))
        YsDataManager.setFristInitData()
        YsDataManager.setUiType(Constants.UI_LIST[0])
        YsDataManager.setCompressorMode(0)
        YsDataManager.setTargetTemperature(6)
        startIntoBackOffice(board.devicePath)
        // The RS485 controller must be enabled from the stored device alone, before any board
        // report.
        assertTrue("RS485 controller enabled by its stored device", waitUntil { TemperatureController.tempControllerEnabledFlow.value })
        // the board reports its hardware version (and board type 256): its temperature control is known
        status = """{"HVER":"V2|100"}"""
        // The stored version must become the part of HVER before "|".
        assertTrue(waitUntil { YsDataManager.getThermostatHardwareVersion() == "V2" })

        tap("Temp Control & LED")
        // Only frames sent after the Setting tap are checked.
        board.frames.clear()
        tap("Setting")
        // the host runs the service the screen starts for the work-time loop
        val started = generateSequence { shadowOf(app).nextStartedService }.last { it.action == YsService.INTENT_WORK_TIME_LOOP }
        Robolectric.buildService(YsService::class.java, started).create().startCommand(0, 1)
        assertTrue("cooling to 6 °C sent", waitUntil {
            // The frame must carry mode 1 and the target of 6 stored above.
            board.frames.any { String(it).let { f -> f.contains("\"TMODE\":\"1\"") && f.contains("\"TARGET\":\"6\"") } }
        })
    }
}
