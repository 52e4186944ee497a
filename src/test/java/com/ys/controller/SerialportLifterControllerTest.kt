package com.ys.controller

import android.app.Application
import com.ys.controller.manager.YsManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The lifter's parameter writes as the board gets them: action frames (0x05) of type 51, a 2-byte parameter
 * address and a 2-byte value, on a spring board played by [DriverOnSpringBoard].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SerialportLifterControllerTest {
    private lateinit var board: DriverOnSpringBoard
    private val held = YsManager::class.java.getDeclaredField("componentController").apply { isAccessible = true }
    private var before: Any? = null

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        board = DriverOnSpringBoard("lifter-mode")
        val controller = board.start(app)
        before = held.get(YsManager.getInstance())
        held.set(YsManager.getInstance(), controller)
    }

    @After
    fun tearDown() {
        held.set(YsManager.getInstance(), before)
        board.close()
        YsDataStore.clearData()
    }

    // the payloads of the action frames sent: type, then the 4 data bytes
    private fun actions() = board.board.frames.filter { it[3].toInt() == 0x05 }
        .map { f -> f.copyOfRange(6, 11).map { it.toInt() and 0xFF } }

    @Test
    fun workModeWritesTemperatureControlThenFanModeAsFullParameters() {
        val result = runBlocking {
            withTimeout(8000) {
                suspendCancellableCoroutine<HashMap<String, Any?>> { SerialportLifterController.setLifterWorkMode(2, it) }
            }
        }
        assertEquals(0, result["iResultCode"])
        // mode 2: no temperature control (00CC = 0), fan mode 3 (0050 = 3)
        assertEquals(listOf(listOf(51, 0x00, 0xCC, 0, 0), listOf(51, 0x00, 0x50, 0, 3)), actions())
        assertEquals(2, SerialportProtocolController.workModel)
    }
}
