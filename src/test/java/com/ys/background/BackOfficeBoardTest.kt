package com.ys.background

import android.os.Looper
import com.google.gson.Gson
import com.ys.background.viewmodel.DebugMachineViewModel2
import com.ys.background.viewmodel.TemperatureHeatViewModel2
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.vending.common.YsApp
import com.ys.vending.common.viewmodel.InitConfigViewModel
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Back-office screens that command the vending board (spring board 5001, the setup's default), on the app's own
 * start: the temperature screen (TemperatureHeatViewModel2, with its high-temperature lock) and the machine debug
 * screen (DebugMachineViewModel2). The board is [BoardStandIn]: it answers status queries and confirms a parameter
 * write by echoing it, unless told to stay silent. The program's driver is built once per process: this class runs
 * in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class BackOfficeBoardTest {
    companion object {
        private val board = BoardStandIn("bvm")

        @BeforeClass @JvmStatic
        fun startBoard() { DeviceStorage.mount(); board.start() }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as YsApp
    @Volatile private var silent = false

    private fun answer(request: ByteArray): ByteArray? {
        val data = request.copyOfRange(6, request.size - 3)
        return when (request[3].toInt()) {
            0x00 -> YsProtoCrcCmd.getCmd(0x80.toByte(), request[4], request[5], byteArrayOf(0, 0, 0, 0))
            0x04 -> if (silent) null else YsProtoCrcCmd.getCmd(0x84.toByte(), request[4], request[5], data)
            else -> YsProtoCrcCmd.getCmd((request[3].toInt() or 0x80).toByte(), request[4], request[5], data)
        }
    }

    /** (address, value) of each parameter write the board got: address 2 bytes, count, then 2 bytes per value. */
    private fun paramWrites() = board.frames.toList().filter { it[3].toInt() == 0x04 }.map {
        ((it[6].toInt() and 0xFF) shl 8 or (it[7].toInt() and 0xFF)) to ((it[9].toInt() and 0xFF) shl 8 or (it[10].toInt() and 0xFF))
    }

    private fun waitFor(ms: Long = 5000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return true
    }

    @Before
    fun setUp() {
        board.serve { answer(it) }
        YsDataStore.clearData()
        PayServerStandIn.reset()
        PayServerStandIn.install(app)
        assertTrue("database opened", waitFor { YsAppCommon.initDbComplete.value })
        // the first-start setup on the stand-in's port: the app starts the driver on it
        val setup = InitConfigViewModel.instance
        setup.configDatas[14].value = board.devicePath
        var saved = false
        setup.saveConfig { saved = true }
        assertTrue(waitFor { saved && YsManager.instance.componentController != null })
        board.frames.clear()
    }

    @Test
    fun temperatureSettingsAreSentToTheBoardAndSaved() {
        YsDataManager.setCompressorMode(2)
        val vm = TemperatureHeatViewModel2()
        vm.initialize(0)
        // no temperature controller: the screen shows the stored settings
        assertTrue("settings loaded", waitFor { vm.compressorModeCur.value.isNotEmpty() && !vm.isShowLoading.value })
        assertEquals(vm.compressorList.value[2], vm.compressorMode.value)

        // cooling to 8 °C all day
        vm.compressorMode.value = vm.compressorList.value[0]
        vm.sliderPosition.intValue = 8
        vm.initCompressorTimeList()
        vm.saveWorkStatus(app, false)
        assertTrue("saved", waitFor { YsDataManager.getCompressorMode() == 0 && !vm.isShowLoading.value })
        assertEquals("mode cooling, target 8, glass heat off", listOf(1001 to 0, 1002 to 8, 1232 to 0), paramWrites())
        assertEquals(8, YsDataManager.getTargetTemperature())
        assertTrue(YsDataManager.getCompressorTime1().contains("23:59"))

        // shown in °F: the board gets °C (50 °F = 10 °C)
        board.frames.clear()
        vm.tempMode.intValue = 1
        vm.sliderPosition.intValue = 50
        vm.saveWorkStatus(app, false)
        assertTrue(waitFor { YsDataManager.getTargetTemperature() == 10 && !vm.isShowLoading.value })
        assertEquals(1002 to 10, paramWrites()[1])

        // the board does not confirm: nothing is saved
        board.frames.clear()
        silent = true
        vm.compressorMode.value = vm.compressorList.value[1]
        vm.saveWorkStatus(app, false)
        assertTrue(waitFor(8000) { !vm.isShowLoading.value })
        assertEquals(listOf(1001 to 1), paramWrites())
        assertEquals(0, YsDataManager.getCompressorMode())

        // the high-temperature lock on, the mode turned from cooling to normal and saved with the lock check: the
        // lock goes off
        silent = false
        YsDataManager.setTempHighLockConfig(Gson().toJson(TemperatureHighLockBean(true, "", "30", "0", "", 0)))
        vm.compressorMode.value = vm.compressorList.value[2]
        vm.saveWorkStatus(app, true)
        assertTrue(waitFor { YsDataManager.getCompressorMode() == 2 && !vm.isShowLoading.value })
        assertFalse(Gson().fromJson(YsDataManager.getTempHighLockConfig(), TemperatureHighLockBean::class.java).isOpen)

        // the controller locks the settings: nothing is sent
        silent = false
        board.frames.clear()
        vm.tempController.intValue = 1
        vm.saveWorkStatus(app, false)
        Thread.sleep(300)
        assertEquals(emptyList<Pair<Int, Int>>(), paramWrites())
    }

    @Test
    fun debugScreenWritesTheShakeCountToTheBoard() {
        YsDataManager.setSpringShakeCount(2)
        val vm = DebugMachineViewModel2()
        assertEquals("the stored count is shown", "2", vm.springShakeCount.value)

        vm.springShakeCount.value = "5"
        vm.setSpringShakeCount(app, "numbers only")
        assertTrue(waitFor { YsDataManager.getSpringShakeCount() == 5 && !vm.isShowLoading.value })
        assertEquals(listOf(230 to 5), paramWrites())

        // not a number: nothing is sent
        vm.springShakeCount.value = "x"
        vm.setSpringShakeCount(app, "numbers only")
        // the board does not confirm: the count is not saved
        silent = true
        vm.springShakeCount.value = "7"
        vm.setSpringShakeCount(app, "numbers only")
        assertTrue(waitFor(8000) { !vm.isShowLoading.value })
        assertEquals(listOf(230 to 5, 230 to 7), paramWrites())
        assertEquals(5, YsDataManager.getSpringShakeCount())
    }
}
