/*
 * Drives the customer flow through the real application object and its singletons, YsManager, the
 * view models, the database, YsDataStore and the services, with BoardStandIn serving port 1
 * through SpringBoard and the pay and platform servers replaced by local classes. Every test
 * clears YsDataStore, points the platform settings at a fresh PlatformServerStandIn and waits for
 * the app's background database open. The test then saves the setup and seeds or waits for the 60
 * seeded slots. Because state survives across tests, tearDown empties the cart and the tests that
 * change stock restore it.
 */
package com.ys.vending

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ys.andoid.Constants
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.ScreenUser
import com.ys.testsupport.SpringBoard
import com.ys.vending.common.YsApp
import com.ys.vending.common.compose.common.ShoppingCartBar
import com.ys.vending.common.viewmodel.InitConfigViewModel
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.vending.service.YsService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The customer side as its screens drive it, on the app's own start (YsApp from the manifest): the first-start
 * setup (InitConfigViewModel), goods seeded and listed, cart and settlement, payment through the pay server
 * stand-in and the dispense result (ShopViewModel, the controller YsManager builds, the database).
 * YsManager, the view models and the database are process-wide singletons: every test runs the setup (saving
 * again is what the setup screen does) and uses its own slots.
 */
@RunWith(RobolectricTestRunner::class)
class CustomerJobsTest {
    companion object {
        /** The vending board on serial port 1, a 5001 spring board. */
        private val board = BoardStandIn("customer")
        /**
         * SpringBoard answers the board's commands, and it is restored as the handler after the
         * dispense test replaces it.
         */
        private val spring = SpringBoard()

        @BeforeClass @JvmStatic
        fun mountStorage() { DeviceStorage.mount(); board.start().serve(handler = spring) }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    /**
     * The application comes from the manifest, so its start-up code has already run when each test
     * begins.
     */
    private val app get() = RuntimeEnvironment.getApplication() as YsApp
    private lateinit var server: PlatformServerStandIn

    /**
     * Unlike the helpers in Wait.kt, this one advances the looper's clock by 20 ms for every 10 ms
     * of real time.
     */
    private fun waitFor(ms: Long = 3000, cond: () -> Boolean): Boolean {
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
        // Clearing the data brings back the first-start state, so isFristInitData is true again.
        YsDataStore.clearData()
        server = PlatformServerStandIn()
        // The platform link connects to the local server at the address and port it reports.
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
        // "M1" is the prefix that order numbers start with in the cart test.
        YsDataManager.setMachineID("M1")
        PayServerStandIn.reset()
        // PayServerStandIn is reset and installed so the pay service has something to bind to.
        PayServerStandIn.install(app)
        // the app's start opens the database in the background (after ~0.3 s)
        assertTrue("database opened by the app's start",
            waitFor { YsAppCommon.initDbComplete.value })
    }

    @After
    fun tearDown() {
        // The controller is shared across tests, so a cart left behind would carry into the next
        // test.
        YsManager.instance.componentController?.emptyShoppingCart()
        YsManager.instance.componentController?.clearCurCommoditySelected()
        server.stop()
        PayServerStandIn.reset()
        YsDataStore.clearData()
    }

    /** What the first-start setup screen does on "save": the default board type (TCN-STAND) on the stand-in board's port. */
    private fun saveSetup(): Boolean {
        val setup = InitConfigViewModel.instance
        // The board port is set at the same setup index as toLogin uses, to the port BoardStandIn
        // serves.
        setup.configDatas[14].value = board.devicePath
        var saved = false
        // The callback sets saved, which the wait below polls.
        setup.saveConfig { saved = true }
        // initialisation binds the pay server app (once per process)
        return waitFor { saved } && PayServerStandIn.awaitConnected()
    }

    private fun seeded(): List<SlotInfo> {
        // the program seeds an empty database in the background: a delete while it seeds would leave slots out
        if (!waitFor(5000) { runBlocking { ShopViewModel.instance.listSlotInfo()!!.first() }.size == 60 }) {
            val repo = YsDbManager.instance.ysRepository
            // The database is reseeded only when it doesn't reach 60 in time, by deleting every
            // slot so setData sees an empty database.
            repo.deleteSlotInfoList(repo.getSlotInfoAll())
            YsManager.instance.setData()
        }
        var slots = emptyList<SlotInfo>()
        // Keeps the last list read, which should be the full 60 once the wait succeeds.
        waitFor { slots = runBlocking { ShopViewModel.instance.listSlotInfo()!!.first() }; slots.size == 60 }
        return slots
    }

    @Test
    fun setupIsSavedAndStartsTheProgram() {
        // This holds because setUp cleared the data.
        assertTrue(YsDataManager.isFristInitData())
        assertTrue(saveSetup())

        assertFalse("setup is not shown again", YsDataManager.isFristInitData())
        // The key is read with a single default CabinetInfo as the fallback, so the asserts below
        // check the saved values.
        val cabinets = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo()))
        assertEquals(1, cabinets.size)
        assertEquals(0, cabinets[0].cabIndex)
        assertEquals(board.devicePath, cabinets[0].boardList.single().devicePath)
        // 5001 is the board type of the spring board SpringBoard answers as.
        assertEquals(5001, cabinets[0].cabType)
        assertEquals(Constants.UI_LIST[0], YsDataManager.getUiType())
        // initAppData: YsManager built the controller and YsService was started
        assertNotNull(YsManager.instance.componentController)
        // Drains the queue of started services and collects their class names.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue("YsService started: $started", YsService::class.java.name in started)
    }

    @Test
    fun emptyDatabaseIsSeededWithSixtyGoodsThatTheShopLists() {
        assertTrue(saveSetup())
        val repo = YsDbManager.instance.ysRepository
        // Deleting every slot leaves the database empty, so setData seeds it again.
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsManager.instance.setData()
        var slots = emptyList<SlotInfo>()
        assertTrue(waitFor { slots = runBlocking { ShopViewModel.instance.listSlotInfo()!!.first() }; slots.size == 60 })
        val two = slots.first { it.slotNo == 2 }
        assertEquals("goods 2 name", two.goodsName)
        // Prices are stored as text.
        assertEquals("2", two.price)
        assertEquals("0.01", slots.first { it.slotNo == 3 }.price)
        assertEquals(5, slots.first { it.slotNo == 60 }.layerNo)
        val goods = runBlocking { withTimeout(3000) { ShopViewModel.instance.listCommoditySlot()!!.first() } }
        assertTrue("goods listed: ${goods.size}", goods.isNotEmpty())
        // a filled database is not seeded again
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 2, price = "3"))
        YsManager.instance.setData()
        // Gives any background work 200 ms; the price staying at "3" shows no new seed ran.
        Thread.sleep(200)
        assertEquals("3", ShopViewModel.instance.getSlotInfo(2)!!.price)
    }

    @Test
    fun cartTakesGoodsOnlyWithinStockAndSettlesForPayment() {
        assertTrue(saveSetup())
        seeded()
        val shop = ShopViewModel.instance
        val repo = YsDbManager.instance.ysRepository
        // With a stock of 1, the slot has room for exactly one unit in the cart.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 4, stock = 1))
        val codes = mutableListOf<Int>()
        shop.addGoodsToCart(shop.getSlotInfo(4)) { codes += it.code }
        shop.addGoodsToCart(shop.getSlotInfo(4)) { codes += it.code }
        // The result codes are 0 when the goods are added and 2 when the slot is out of stock.
        assertEquals("second add is beyond the slot's stock", listOf(0, 2), codes)
        assertEquals(1, shop.cartGoodsCount.intValue)
        assertEquals("2", shop.cartGoodsList.single().price)

        // a sold-out slot can't be chosen
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 6, stock = 0))
        val soldOut = shop.getSlotInfo(6)!!
        // A sold-out slot has a non-empty status text.
        assertTrue(shop.getSlotStatusString(soldOut.slotStatus, soldOut.errCode, soldOut.stock, true).isNotEmpty())
        shop.singleGoods(soldOut) { codes += it.code }
        assertEquals(2, codes.last())

        // Settling the cart opens page 2 and sets an order number that starts with the machine id.
        shop.settlement(app, isCar = true)
        assertEquals("payment page", 2, shop.curPage.intValue)
        assertTrue(shop.isCarSettlement.value)
        assertTrue(shop.localOrderNo.startsWith("M1"))
        shop.backToGoodsList()
        assertEquals(0, shop.curPage.intValue)
        // Puts the stock of slots 4 and 6 back to 199, so later tests on the shared database have
        // these slots in stock.
        listOf(4, 6).forEach { repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = it, stock = 199)) }
    }

    /**
     * A fixed 1080 by 1920 dp screen at mdpi sets how wide the cart bar is.
     */
    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun aFullCartLeavesCheckoutInReach() {
        assertTrue(saveSetup())
        seeded()
        val shop = ShopViewModel.instance
        (1..60).forEach { no -> shop.addGoodsToCart(shop.getSlotInfo(no)) {} }
        assertTrue("cart wider than the bar: ${shop.cartGoodsList.size}", shop.cartGoodsList.size >= 40)

        // the shop's cart bar (GoodsChoice in cart mode): its checkout is still on the screen and settles
        var settled = false
        // ScreenUser runs frames only through its clock, so the Choreographer is paused here and
        // unpaused in finally.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            // Only the cart bar is composed, into a plain activity, with a settlement callback
            // that sets the flag.
            screen.get().setContent { ShoppingCartBar(clear = {}, settlement = { settled = true }) }
            ScreenUser.run(1000)
            // The button is found by its text from the app's resources.
            ScreenUser.tap(YsServiceManager.getInstance().getString(com.ys.res.R.string.settlement))
        } finally {
            screen.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
        assertTrue(settled)
    }

    @Test
    fun paidOrderIsDispensedAndItsResultShownAndStored() {
        assertTrue(saveSetup())
        seeded()
        // This single pay config is the one that reqPay below uses.
        YsDataStore.putData("PayConfig@jsa", listOf(PayConfig("IPay88", 0, 0)))
        val shop = ShopViewModel.instance
        val codes = mutableListOf<Int>()

        // unpaid: the QR code to scan is shown
        shop.singleGoods(shop.getSlotInfo(10)) { codes += it.code }
        shop.settlement(app)
        shop.reqPay(app, "2", "IPay88", null)
        // Pay process 0 means the payment is not yet paid and waits for a scan.
        assertTrue(waitFor { shop.curPayProcess.intValue == 0 })
        assertNotNull(shop.qrCode.value)
        // The amount requested from the pay server is the "2" passed to reqPay.
        assertEquals("2", PayServerStandIn.requests.last()["sAmount"])

        // paid a second after settling: the controller stamps the order number (machine id + time to the
        // second) at pay time, and the shipping page lists the goods of that order
        val payAndShip = {
            shop.singleGoods(shop.getSlotInfo(10)) { codes += it.code }
            shop.settlement(app)
            val settled = shop.localOrderNo
            // (the platform stand-in's login may have given the machine its id by now)
            val payTimeNo = { YsDataManager.getMachineID() + java.text.SimpleDateFormat("yyyyMMddHHmmss").format(java.util.Date()) }
            assertTrue(waitFor(1500) { payTimeNo() != settled })
            PayServerStandIn.payNext(payTimeNo())
            shop.reqPay(app, "2", "IPay88", null)
            assertTrue(waitFor { shop.curPayProcess.intValue == 1 })
            val orderNo = PayServerStandIn.requests.last()["sOrderNo"] as String
            assertEquals(orderNo, shop.localOrderNo)
            assertTrue("result shown", waitFor(15000) { shop.curPage.intValue == 4 })
            assertEquals("goods on the shipping page", 1, shop.shipGoodsNum.intValue)
            orderNo + "10"
        }
        // Looks up an order row by its sub-order number, the order number followed by the slot
        // number.
        val row = { subOrderNo: String -> YsDbManager.instance.ysRepository.getOrderShipFromSubOrderNo(subOrderNo) }
        // the board ships it: the result page shows it shipped, and the order row keeps it
        val shipped = payAndShip()
        // One 0 comes from the unpaid add and one from the add inside payAndShip.
        assertEquals(listOf(0, 0), codes)
        // Ship process 2 means shipped, and 3 below means the dispense failed.
        assertEquals(2, shop.curShipProcess.intValue)
        assertEquals(10, shop.shipSuccessGoodsList.single().slotNo)
        assertTrue(shop.shipFailGoodsList.isEmpty())
        // The row is written in the background, so the test waits for it.
        assertTrue("order row kept", waitFor { row(shipped)?.shipResult == 2 })
        assertEquals(10, row(shipped)!!.slotNo)

        // the board stays silent: the dispense fails, the result page shows it and the order row keeps it
        board.serve { null }
        try {
            val failed = payAndShip()
            assertEquals(3, shop.curShipProcess.intValue)
            assertEquals(10, shop.shipFailGoodsList.single().slotNo)
            assertTrue("order row kept", waitFor { row(failed)?.shipResult == 3 })
        } finally {
            // Restored in finally, so the board answers normally even when an assert above fails.
            board.serve(handler = spring)
        }
    }
}
