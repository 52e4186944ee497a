package com.ys.controller

import android.app.Application
import com.google.gson.Gson
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The stand-alone timers' rules: goods-expiry warnings on the slots, and the high-temperature lock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandTimerControllerTest {
    private val hour = 60 * 60 * 1000L
    private val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.init(app)
        YsDataStore.clearData()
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
        YsDataManager.setReplenishWarningTime("24")

        StandTimerController.checkExpireTimeLoop()

        // soon to expire 1, expired 2, neither 0
        assertEquals(true, waitFor { listOf(1, 2, 3).map { repo.getSlotInfo(it)?.warningVal } == listOf(1, 2, 0) })
        assertEquals("expired goods take the slot out of sale", 2, repo.getSlotInfo(2)!!.slotStatus)
        assertEquals(0, repo.getSlotInfo(1)!!.slotStatus)

        // a warning period of 0 turns the check off
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 4, goodsName = "Tea", slotStatus = 0, expirationAt = Date(now - hour)))
        YsDataManager.setReplenishWarningTime("0")
        StandTimerController.checkExpireTimeLoop()
        Thread.sleep(200)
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
        assertEquals(2, YsDataManager.getHighTempLockMode())
        assertEquals(0, repo.getSlotInfo(2)!!.slotStatus)
    }
}
