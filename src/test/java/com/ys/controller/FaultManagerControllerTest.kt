package com.ys.controller

import android.app.Application
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Fault diagnosis as the fault screen's view model calls it: FaultManagerController.queryFaultCount lists the
 * board's fault and the faulty slots of the database, cleanFault clears the board's fault, resets the faulty
 * slots on the board and marks them normal. The controller reaches the board through the component controller
 * (YsManager's; here the one built on the 5001 board stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaultManagerControllerTest {
    private val repo get() = YsDbManager.instance.ysRepository
    private lateinit var board: DriverOnSpringBoard
    /**
     * The controller object is shared by the whole process; the driver it had is put back in
     * tearDown.
     */
    private var controllerBefore: ComponentControllerBase? = null
    /**
     * Answers may come on another thread; the blocking queue hands them to the test in order.
     */
    private val answers = LinkedBlockingQueue<Map<Any, Any>>()

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        board = DriverOnSpringBoard("ctl-fault")
        val controller = board.start(app)
        controllerBefore = FaultManagerController.driver
        FaultManagerController.driver = controller
    }

    @After
    fun tearDown() {
        FaultManagerController.driver = controllerBefore
        // The second test switches to type 256; the object keeps it, so 5001 is restored for the
        // next test.
        FaultManagerController.driverType = 5001
        board.close()
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsDataStore.clearData()
    }

    private fun slot(no: Int, status: Int, errCode: String) =
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = no, slotName = "$no", sku = "s$no", stock = 5, slotStatus = status, errCode = errCode))

    /**
     * Waits at most 8 s and fails rather than hanging.
     */
    private fun next(): Map<Any, Any> = answers.poll(8, TimeUnit.SECONDS) ?: error("no answer")

    /**
     * errorSlot -1 stands for the board's own fault, as the assertions below show.
     */
    private fun faults() = FaultManagerController.faultInfos.value.map { it.errorSlot to it.errorCode }

    @Test
    fun faultsOfBoardAndSlotsAreListedAndClearedWithSlotReset() {
        board.errCode = 16
        slot(3, 3, "16")
        slot(4, 0, "0")
        FaultManagerController.queryFaultCount { answers += it }
        val query = next()
        // 1 follows the board's fault: in the other test a faulty slot alone answers 0.
        assertEquals(1, query["iResultCode"])
        assertEquals("16", query["sErrCode"])
        // The board's fault first, then slot 3; slot 4 has status 0 and is left out.
        assertEquals(listOf(-1 to "16", 3 to "16"), faults())

        FaultManagerController.cleanFault(true) { answers += it }
        assertEquals(0, next()["iResultCode"])
        assertTrue("fault clear sent", board.board.frames.any { it[3].toInt() == 0x02 })
        // slot 3 reset on the board: action 21 over slots 3..3
        val reset = board.board.frames.single { it[3].toInt() == 0x05 }
        // Bytes 6..10: action 21, then first and last slot, each two bytes high first (0, 3).
        assertArrayEquals(byteArrayOf(21, 0, 3, 0, 3), reset.copyOfRange(6, 11))
        assertEquals(0, repo.getSlotInfo(3)!!.slotStatus)
        assertEquals("0", repo.getSlotInfo(3)!!.errCode)
        assertEquals(emptyList<Pair<Int, String>>(), faults())
    }

    @Test
    fun clearWithoutResetAndTheOtherBoardTypesBranches() {
        slot(5, 3, "32")
        // Status 0 with code "48": left out of the query, yet its code is reset by the clear.
        slot(6, 0, "48") // an error code alone: listed by the clear, its status is kept
        FaultManagerController.queryFaultCount { answers += it }
        assertEquals(0, next()["iResultCode"])
        assertEquals("a slot is listed only when faulty with a code", listOf(5 to "32"), faults())

        FaultManagerController.cleanFault(false) { answers += it }
        assertEquals(0, next()["iResultCode"])
        assertTrue("no slot reset on the board", board.board.frames.none { it[3].toInt() == 0x05 })
        assertEquals(0, repo.getSlotInfo(5)!!.slotStatus)
        // The clear resets the code to "0" and keeps status 0.
        assertEquals(listOf(0, "0"), repo.getSlotInfo(6)!!.let { listOf(it.slotStatus, it.errCode) })

        // board type 256 has no board fault query: the slots of the database only
        FaultManagerController.driverType = 256
        slot(7, 3, "2")
        board.errCode = 16
        // Status frames counted before, to show the type-256 query sends none.
        val framesBefore = board.board.frames.count { it[3].toInt() == 0x00 }
        FaultManagerController.queryFaultCount { answers += it }
        assertEquals(0, next()["iResultCode"])
        assertEquals(listOf(7 to "2"), faults())
        assertEquals(framesBefore, board.board.frames.count { it[3].toInt() == 0x00 })
    }
}
