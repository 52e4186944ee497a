/*
 * Exercises ComponentController against the slot table in YsDbManager's repository, both with a
 * DriverOnSpringBoard board linked and with no board at all. setUp resets device storage, then
 * initialises the service manager, data store and database in that order, empties the slot table
 * and sets machine ID M1. tearDown closes any board and clears the same state. Slots are written
 * through the slot helper. Controller callbacks append their result codes to the shared codes
 * list, which each test compares with an expected sequence.
 */
package com.ys.controller

import android.app.Application
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.model.CommoditySlots
import com.ys.service.IResultListener
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The controller every shopping screen calls: the purchase checks on the slots in the database, and a
 * ship request going down the driver to the 5001 board stand-in, with the stock and order rows it keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentControllerShipTest {
    /**
     * A getter, so each use reads the repository of YsDbManager.instance as it stands after init
     * in setUp.
     */
    private val repo get() = YsDbManager.instance.ysRepository
    /**
     * Result codes in call order; cleared partway through a test so later assertions see only the
     * later calls.
     */
    private val codes = mutableListOf<Int>()
    /**
     * Kept so tearDown can close the board even when a test fails after starting it.
     */
    private var driver: DriverOnSpringBoard? = null

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
        // Slots from earlier tests or runs are removed so the slot numbers used here start unused.
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsDataManager.setMachineID("M1")
    }

    @After
    fun tearDown() {
        driver?.close()
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsDataStore.clearData()
    }

    /**
     * Stores the slot before returning it, so a test can both pass the object and look the row up
     * by number; the name is its number, the sku "s<no>" and the price "2".
     */
    private fun slot(no: Int, stock: Int, status: Int = 0) = SlotInfo(slotNo = no, slotName = "$no", sku = "s$no",
        goodsName = "goods $no", price = "2", stock = stock, slotStatus = status).also { repo.insertOrUpdateSlotInfo(it) }

    @Test
    fun cartOrderIsShippedByTheBoardAndItsStockAndOrderKept() {
        val board = DriverOnSpringBoard("ctl-ship").also { driver = it }
        val controller = board.start(RuntimeEnvironment.getApplication())
        controller.reqAddGoods2ShoppingCart(slot(5, 3)) { codes += it.code }
        assertEquals(listOf(0), codes)
        // Returns true when the board is linked; with no board, the callback gets code 1 instead
        // (last test).
        assertTrue("board linked", controller.isCanShip(0) { c, _ -> codes += c })

        // what the shop does for an order paid at the machine
        controller.createLocalOrder("T1", emptyList())
        // Builds the ship list for order T1 paid in "Cash" from the cart, so it holds slot 5 from
        // the add above.
        val shipList = controller.getShoppingInfoToShip("T1", "Cash")
        assertEquals(listOf(5), shipList.map { it.slotNo })
        // Queued status the board reports after the ship frame, so the controller sees one busy
        // answer before completion.
        board.statusAfterShip.add(1) // busy once after the ship frame
        val results = CopyOnWriteArrayList<Map<*, *>>()
        // Thread-safe list, since waitFor reads it while results are still arriving.
        val collect = IResultListener { results += it!!; true }
        controller.ship(shipList, collect)

        // Pulls iShipStatus out of each result's dataMap, or null if there is none: 2 is the
        // shipped state awaited here, 3 the failure awaited in the fault case.
        val shipStatus = { results.map { (it["dataMap"] as? Map<*, *>)?.get("iShipStatus") } }
        assertTrue("shipped: ${shipStatus()}", waitFor(5000) { shipStatus().contains(2) })
        // The first recorded frame with 0x01 in byte 3 is taken as the ship frame; its bytes 6 and
        // 7 must be 0 and 5 for slot 5.
        val shipFrame = board.board.frames.first { it[3].toInt() == 0x01 }
        assertArrayEquals("slot 5 addressed", byteArrayOf(0, 5), shipFrame.copyOfRange(6, 8))
        // Stock drops from 3 to 2 after one unit ships; polled because the update can land after
        // the result callback.
        assertTrue(waitFor(5000) { repo.getSlotInfo(5)!!.stock == 2 })
        // The order row is looked up by "T110", the order number T1 with "10" appended.
        assertEquals(2, repo.getOrderShipFromSubOrderNo("T110")!!.shipResult)
        assertEquals("the cart goes with the order only", 1, controller.getShoppingCart().size)

        // a board fault that blocks shipping: the slot is taken out as faulty, the order row keeps the failure
        board.errCode = 16
        results.clear()
        controller.ship("5", "Cash", "T2", collect)
        assertTrue(waitFor(5000) { shipStatus().contains(3) })
        // The failed result carries the board's code as the string "16" in sErrCode.
        assertEquals("16", results.first { (it["dataMap"] as? Map<*, *>)?.get("iShipStatus") == 3 }["sErrCode"])
        assertTrue(waitFor(5000) { repo.getSlotInfo(5)!!.slotStatus == 3 })
        assertEquals("16", repo.getSlotInfo(5)!!.errCode)
        // Stock stays at 2 because nothing was dispensed.
        assertEquals(2, repo.getSlotInfo(5)!!.stock)
        assertEquals(3, repo.getOrderShipFromSubOrderNo("T2")!!.shipResult)
    }

    @Test
    fun boardQueryKeepsEveryStoredCabinet() {
        val board = DriverOnSpringBoard("ctl-query").also { driver = it }
        val controller = board.start(RuntimeEnvironment.getApplication())
        // a second cabinet, as the setup saves it for a second board type and port
        val cabinets = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())) + CabinetInfo(1, 5001, 1, 100,
            100, 10, 0, 6, listOf(BoardInfo(boardId = 0, driverType = 5001, devicePath = "/dev/ttyS2")))
        YsDataStore.putData("CabBoardInfo@jsa", cabinets)

        // the pay-mode screen's "Query": board info of cabinet 0
        val answers = CopyOnWriteArrayList<Map<*, *>?>()
        // Queries cabinet 0 only; the final check shows that storing the answer does not drop
        // cabinet 1.
        controller.queryInfo("Q1", 0) { answers += it; true }
        assertTrue("board answered", waitFor(5000) { answers.isNotEmpty() })
        // A fixed sleep, not a poll, because the stored list is expected to stay equal rather than
        // change.
        Thread.sleep(300) // the controller stores the cabinets after handing on the answer
        assertEquals(cabinets, YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())))
    }

    @Test
    fun purchaseChecksRefuseWhatCannotBeSold() {
        // No pay, board or other dependency is passed, so only the checks made before any board
        // call run.
        val controller = ComponentController(null, null, null)
        val add = { s: SlotInfo? -> controller.reqAddGoods2ShoppingCart(s) { codes += it.code } }
        add(null)
        add(SlotInfo(slotNo = -1))
        add(slot(1, 0))               // sold out
        add(slot(2, 5, status = 255)) // slot the board reports missing
        controller.reqAddGoods2ShoppingCart(CommoditySlots(sku = "")) { codes += it.code }
        controller.reqAddGoods2ShoppingCart { codes += it.code } // nothing selected
        controller.setCommoditySelected(repo.getSlotInfo(1)) { codes += it.code }
        // Seven codes in call order: null and slot -1 give 4, the sold-out and missing slots 2,
        // the empty sku and empty selection 4, and selecting sold-out slot 1 gives 2.
        assertEquals(listOf(4, 4, 2, 2, 4, 4, 2), codes)
        assertTrue(controller.getShoppingCart().isEmpty())
        codes.clear()

        controller.reqShoppingToSettlement { codes += it.code }        // empty cart
        add(slot(3, 2))
        // A copy of the cart entry with slot 9 instead of 3 matches nothing, giving 1; the
        // empty-cart settlement gave 4 and the add of slot 3 gave 0.
        controller.removeGoodsFromShoppingCart(controller.getShoppingCart()[0].copy(slotNo = 9)) { codes += it.code }
        assertEquals(listOf(4, 0, 1), codes)

        // goods by sku: the stock of its sellable slots must cover the count; a faulty slot's stock doesn't count
        slot(4, 1).also { repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 6, slotName = "6", sku = "s4", stock = 2, slotStatus = 3)) }
        assertEquals(0, controller.isCanBePurchase("s4", 1).code)
        assertEquals(2, controller.isCanBePurchase("s4", 2).code)
        // An unknown sku gives 2, the same code as too little stock.
        assertEquals(2, controller.isCanBePurchase("none").code)

        // no board linked: nothing may be shipped
        codes.clear()
        // With no board linked, isCanShip returns false and reports code 1 through its callback.
        assertFalse(controller.isCanShip(0) { c, _ -> codes += c })
        assertEquals(listOf(1), codes)
    }
}
