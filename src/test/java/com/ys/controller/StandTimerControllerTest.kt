/*
 * Calls StandTimerController's checks directly against the settings in YsDataManager and the slot
 * table: goods-expiry warnings, the high-temperature lock, and the work-slot loop writing
 * compressor parameters to a board played by DriverOnSpringBoard. Each test writes the settings
 * first, then calls a check, then waits, because the checks finish on their own time.
 * setController puts the board's ComponentController into YsManager by reflection and clears
 * SerialportProtocolController's driver. The finally block undoes both and closes the board, so
 * later tests build their own driver.
 */
package com.ys.controller

import android.app.Application
import com.google.gson.Gson
import com.ys.controller.manager.YsManager
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.shipOrder
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The stand-alone timers' rules: goods-expiry warnings on the slots, the high-temperature lock, and the work-time
 * loop's compressor setting on a spring board.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandTimerControllerTest {
    /**
     * One hour in milliseconds, used to place expiry dates relative to now.
     */
    private val hour = 60 * 60 * 1000L
    private val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.init(app)
        YsDataStore.clearData()
        // The slot table must be ready before the repo getter is used.
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
    }

    @After
    fun tearDown() = YsDataStore.clearData()

    @Test
    fun expiryCheckMarksSlotsSoonToExpireAndExpired() {
        val now = System.currentTimeMillis()
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, goodsName = "Milk", slotStatus = 0, expirationAt = Date(now + 10 * hour)))
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 2, goodsName = "Cake", slotStatus = 0, expirationAt = Date(now - hour)))
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 3, goodsName = "Rice", slotStatus = 0, expirationAt = Date(now + 100 * hour)))
        // With a 24-hour warning time: slot 1 expires in 10 h, which is within 24, so it gets 1;
        // slot 2 expired an hour ago, so it gets 2; slot 3 expires in 100 h, so it gets 0.
        YsDataManager.setReplenishWarningTime("24")

        // The results are awaited with waitFor rather than read at once.
        StandTimerController.checkExpireTimeLoop()

        // soon to expire 1, expired 2, neither 0
        assertEquals(true, waitFor { listOf(1, 2, 3).map { repo.getSlotInfo(it)?.warningVal } == listOf(1, 2, 0) })
        assertEquals("expired goods take the slot out of sale", 2, repo.getSlotInfo(2)!!.slotStatus)
        assertEquals(0, repo.getSlotInfo(1)!!.slotStatus)

        // a warning period of 0 turns the check off
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 4, goodsName = "Tea", slotStatus = 0, expirationAt = Date(now - hour)))
        YsDataManager.setReplenishWarningTime("0")
        StandTimerController.checkExpireTimeLoop()
        // Nothing is expected to change, so there is no condition to wait for; a short sleep gives
        // the check time to run.
        Thread.sleep(200)
        // -1 shows the check left slot 4 untouched, unlike the 0, 1 and 2 it writes when it runs.
        assertEquals(-1, repo.getSlotInfo(4)!!.warningVal)
    }

    @Test
    fun temperatureOutsideTheBandAroundTargetLocks() {
        val context = RuntimeEnvironment.getApplication()
        // no board reading in this test: the check reads 0 °C
        YsDataManager.setTempHighLockConfig(Gson().toJson(TemperatureHighLockBean(true, "3", "5", 0)))
        YsDataManager.setTargetTemperature(10)
        YsDataManager.setCompressorMode(2)
        StandTimerController.checkTempHighLock(context)
        Thread.sleep(300)
        assertEquals("no check while the compressor is on standby", 0, YsDataManager.getHighTempLockMode())

        YsDataManager.setCompressorMode(0)
        YsDataManager.setTargetTemperature(2)
        StandTimerController.checkTempHighLock(context)
        Thread.sleep(300)
        assertEquals("0 °C is within 2 ± 3: no lock", 0, YsDataManager.getHighTempLockMode())

        // Target 10 with band 3 spans 7..13; the 0 °C reading lies outside it, so the whole
        // machine is locked.
        YsDataManager.setTargetTemperature(10)
        StandTimerController.checkTempHighLock(context)
        assertEquals("whole machine locked", true, waitFor { YsDataManager.getHighTempLockMode() == 1 })

        // lock mode 1: only the slots with an over-temperature time are locked for pickup
        YsDataManager.setHighTempLockMode(0)
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 1, goodsName = "Ice", slotStatus = 0, overTempSeconds = 60))
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 2, goodsName = "Nuts", slotStatus = 0, overTempSeconds = -1))
        YsDataManager.setTempHighLockConfig(Gson().toJson(TemperatureHighLockBean(true, "3", "5", 1)))
        StandTimerController.checkTempHighLock(context)
        assertEquals(true, waitFor { repo.getSlotInfo(1)?.slotStatus == 4 })
        // With config lock mode 1, the stored lock mode becomes 2, not the 1 the whole-machine
        // case gives.
        assertEquals(2, YsDataManager.getHighTempLockMode())
        assertEquals(0, repo.getSlotInfo(2)!!.slotStatus)
    }

    // YsManager.initialize sets it (private setter): set as the program does; the temperature commands take it up afresh
    private fun setController(controller: ComponentController?) {
        YsManager::class.java.getDeclaredField("componentController").apply { isAccessible = true }.set(YsManager.getInstance(), controller)
        // SerialportProtocolController is a Kotlin object, so the object itself is the instance
        // whose field is set.
        SerialportProtocolController::class.java.getDeclaredField("driver").apply { isAccessible = true }.set(SerialportProtocolController, null)
    }

    @Test
    fun coolingWithItsTargetReachesTheSpringBoardAndTheBoardStaysReachable() {
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        val spring = DriverOnSpringBoard("timer-temp")
        try {
            val controller = spring.start(app)
            setController(controller)
            // the values the spring board got written at a parameter address (frame: ..., addr 2 bytes, count, value 2 bytes)
            val written = { addr: Int -> spring.board.frames.filter { it[3].toInt() == 0x04 && ((it[6].toInt() and 0xFF) shl 8 or (it[7].toInt() and 0xFF)) == addr }
                .map { (it[9].toInt() shl 8) or (it[10].toInt() and 0xFF) } }
            YsDataManager.setCompressorMode(0)
            // the mode's answer sends the target; a second setting must still reach the board
            for (target in listOf(6, 8)) {
                YsDataManager.setTargetTemperature(target)
                // The loop is started again for each target; each start must write that target to
                // address 1002.
                StandTimerController.startWorkSlotLoop(app)
                assertTrue("cooling to $target sent: ${written(1002)}", waitFor(5000) { written(1002).contains(target) })
            }
            // Address 1001 got 0 once for each of the two loop starts.
            assertEquals(listOf(0, 0), written(1001))

            // a dispense afterwards
            val results = CopyOnWriteArrayList<Map<*, *>>()
            controller.ship(arrayListOf(shipOrder(5).first), IResultListener { results += it!!; true })
            val shipStatus = { results.map { (it["dataMap"] as? Map<*, *>)?.get("iShipStatus") } }
            // An iShipStatus of 2 in a result's dataMap counts as shipped.
            assertTrue("shipped: ${shipStatus()}", waitFor(5000) { shipStatus().contains(2) })
        } finally {
            // Runs even when an assertion fails, so no controller stays installed and the board's
            // port is closed.
            setController(null)
            spring.close()
        }
    }
}
