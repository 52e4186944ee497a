package com.ys.controller.temperature

import android.app.Application
import com.ys.controller.ComponentController
import com.ys.controller.business.driver.DriverListener
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.manager.YsManager
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.manager.YsDriverManager
import com.ys.seriport.YsSerialPortManager
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.service.driver.IDriverService
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.tools.utils.ClassUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The box temperatures the temperature screen reads through TempControllerBoard (thermostat behind the 256
 * board), with the driver built as YsManager builds it (ComponentDriver, YsDriver, ComponentController) on a
 * [BoardStandIn]; a silent controller gives a failed read (or setting) and the driver keeps serving the next one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TempControllerBoardReadTest {

    /**
     * Deinits any machine an earlier test left, ignoring a failure, and clears the init flag so
     * the next ComponentDriver init builds a new machine.
     */
    private fun rebuildMachine() {
        val manager = YsDriverManager.instance
        runCatching { manager.machine.deInit() }
        YsDriverManager::class.java.getDeclaredField("m_bIsInited").apply { isAccessible = true }.setBoolean(manager, false)
    }

    private fun forgetDriver() = TempControllerBoard::class.java.getDeclaredField("driver")
        .apply { isAccessible = true }.set(TempControllerBoard, null)

    // YsManager.initialize sets it (private setter): set as the program does
    private fun setController(controller: Any?) = YsManager::class.java.getDeclaredField("componentController")
        .apply { isAccessible = true }.set(YsManager.getInstance(), controller)

    /**
     * Turns the callback API into a suspending call; the 8 s timeout fails the test, instead of
     * hanging it, if the callback never comes.
     */
    private fun read() = runBlocking {
        withTimeout(8000) { suspendCancellableCoroutine<HashMap<String, Any?>> { TempControllerBoard.queryBoxTemperature(it) } }
    }

    @Test
    fun boxTemperaturesReadAndASilentControllerEndsAsFailedReadWithoutStoppingTheDriver() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        val answers = AtomicBoolean(true)
        val board = BoardStandIn("tempboard").start().serve {
            // Byte 3 of a frame is the command; a reply carries that command with 0x80 set, a
            // status byte 0 and a JSON body, and null sends nothing back.
            when (it[3].toInt()) {
                0x00 -> YsProtoCrcCmd.getCmd(0x80.toByte(), it[4], it[5], byteArrayOf(0) + "{}".toByteArray())
                // target 4, backlash 2, box 6, outside 20 (six registers from 41)
                0x03 -> if (answers.get()) YsProtoCrcCmd.getCmd(0x83.toByte(), it[4], it[5], byteArrayOf(0) +
                    """{"PWRRESULT":0,"PRESDATA":"000400020000000600000014"}""".toByteArray()) else null
                else -> null
            }
        }
        // Both resets come before the cabinet data is stored and the driver is initialised, so the
        // driver is built from this test's board.
        rebuildMachine()
        forgetDriver()
        try {
            YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 256, 1, 100, 100, 10, 0, 6,
                listOf(BoardInfo(boardId = 1, driverType = 256, devicePath = board.devicePath)))))
            val service = ClassUtils.createAPIInstance("com.ys.driver.ComponentDriver") as IDriverService
            service.init(app, emptyMap(), DriverListener())
            setController(ComponentController(null, YsDriver(service), null))

            val read = read()
            assertEquals(listOf(0, 2, 6, 20), listOf("iResultCode", "tBacklash", "tBox", "tExternal").map { read[it] })

            answers.set(false)
            // The read gets no reply: result code 1 and zero temperatures.
            val silent = read()
            assertEquals(listOf(1, 0, 0), listOf("iResultCode", "tBox", "tExternal").map { silent[it] })
            // a setting the controller does not confirm ends as failed too
            val unconfirmed = runBlocking { withTimeout(8000) {
                suspendCancellableCoroutine<HashMap<String, Any?>> { TempControllerBoard.setTemperatureMode(1, it) } } }
            assertEquals(1, unconfirmed["iResultCode"])

            // With answers restored, the same driver reads again, showing that the failed reads
            // did not stop it.
            answers.set(true)
            assertEquals(6, read()["tBox"])
        } finally {
            setController(null)
            forgetDriver()
            rebuildMachine()
            YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)?.close()
            board.close()
            YsDataStore.clearData()
        }
    }
}
