package com.ys.vending

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.controller.DriverOnSpringBoard
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDBController
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.MdbServiceStandIn
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.ScreenUser
import com.ys.tools.utils.SnowFlakes
import com.ys.vending.common.YsApp
import com.ys.vending.common.compose.dialog.PayProcessDialog
import com.ys.vending.common.viewmodel.InitConfigViewModel
import com.ys.vending.common.viewmodel.ShopViewModel
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import start.ScreenDump

/**
 * Cash and card through the local MDB service, on the app's own start (YsApp from the manifest): the back
 * office's pay-mode screen turns cash pay (MDB, through the service) on, the first-start setup starts the
 * program, which logs in to the MDB service stand-in; the goods are chosen as the goods list does and paid on
 * the dialog the shopping screen shows, then dispensed to the vending board stand-in. The program builds its
 * clients once per process: the board and the MDB service are this class's, each test uses its own slot.
 */
@RunWith(RobolectricTestRunner::class)
class MdbPayJobsTest {
    companion object {
        private val board = DriverOnSpringBoard("mdbpay")
        private lateinit var mdb: MdbServiceStandIn
        private lateinit var server: PlatformServerStandIn

        @BeforeClass @JvmStatic
        fun startStandIns() { DeviceStorage.mount(); board.serve(); mdb = MdbServiceStandIn(); server = PlatformServerStandIn() }

        @AfterClass @JvmStatic
        fun stopStandIns() { board.close(); mdb.stop(); server.stop(); YsDataStore.clearData() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as YsApp
    private val shop get() = ShopViewModel.instance
    private val repo get() = YsDbManager.instance.ysRepository
    private val slots = listOf(71, 72, 73, 74, 75, 76, 77)

    private fun waitFor(ms: Long = 5000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return true
    }

    /**
     * Compose's main-thread dispatcher is one per process. When something is dispatched to it just as a test
     * ends, Robolectric drops its posted run with the looper's queue, and it waits for that run for good: the
     * next test's effects would never start. Its run is posted again.
     */
    private fun rearmComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
        (field("handler") as Handler).post(field("dispatchCallback") as Runnable)
    }

    @Before
    fun setUp() {
        rearmComposeDispatcher()
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
        YsDataManager.setMdbServiceIp(mdb.host)
        YsDataManager.setMdbServicePort(mdb.port.toString())
        // the MDB service takes the order number as a number (coin return)
        YsDataManager.setMachineID("1001")
        PayServerStandIn.reset()
        PayServerStandIn.install(app)
        assertTrue("database opened", waitFor { YsAppCommon.initDbComplete.value })
        // the pay-mode screen: cash pay on, its cash device the MDB service, no confirm dialog, no auto refund
        val payMode = CommPayMethodViewModel.instance
        payMode.isMDBPayEnabled.value = true
        payMode.setMDBPayEnabled()
        payMode.chooseCashPayType.value = "GRE"
        YsDataManager.setChooseCashPayType("GRE")
        payMode.closeConfirmDialogEnable.value = true
        YsDataManager.closeConfirmDialog = true
        payMode.shipFailAutoRefundEnable.value = false
        YsDataManager.shipFailAutoRefund = false
        // no temporary holding of notes in escrow
        YsDataManager.pagerMoneyTempSave = false
        YsDataManager.moneyLackGoOnPut = false
        // saving the first-start setup starts the program's pay, driver and platform parts
        val setup = InitConfigViewModel.instance
        setup.configDatas[14].value = board.board.devicePath
        var saved = false
        setup.saveConfig { saved = true }
        assertTrue(waitFor { saved } && PayServerStandIn.awaitConnected())
        assertTrue("logged in to the MDB service", waitFor { MDBController.getInstance().hasMDBConnect.value })
    }

    private var screen: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(false)
        YsManager.instance.componentController?.emptyShoppingCart()
        YsManager.instance.componentController?.clearCurCommoditySelected()
        shop.changePage(0)
        shop.hasTemporaryStore.value = false
        // the money a test leaves (coins, a note held in escrow) is not the next one's
        MDBController.getInstance().preStoreOpera(0)
        MDBController.getInstance().clearCanUserMoney()
        board.errCode = 0
        mdb.cardStatus = 0
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in slots })
        PayServerStandIn.reset()
    }

    /**
     * Chooses the goods of slot [no] (price 2), as the goods list does, with [coins] put in first, and shows the
     * pay dialog, as the shopping screen does.
     */
    private fun payFor(no: Int, coins: String? = null) {
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = no, slotName = "$no", sku = "P$no", goodsName = "goods $no",
            price = "2", stock = 5, capacity = 9))
        assertTrue(waitFor { shop.getSlotInfo(no)?.stock == 5 })
        var code = -1
        shop.singleGoods(shop.getSlotInfo(no)) { code = it.code }
        assertEquals(0, code)
        // an order number is the machine id and the time to the second: each order takes a second of its own
        val previous = shop.localOrderNo
        assertTrue(waitFor(1500) { SimpleDateFormat("yyyyMMddHHmmss").format(Date()) != previous.takeLast(14) })
        shop.settlement(app)
        mdb.received.clear()
        coins?.let {
            assertTrue("coins reported", mdb.insertCoins(it))
            assertTrue("balance shown", waitFor { BigDecimal(shop.consumeAmount.value).compareTo(BigDecimal(it)) == 0 })
        }
        ShadowChoreographer.setPaused(true)
        screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen!!.get().setContent {
            if (shop.curPage.intValue == 2) {
                PayProcessDialog(cancel = { shop.changePage(0); MDBController.getInstance().cancelPaymentCard() })
            }
        }
    }

    /** The next request of [type] the program sent the MDB service (the screen's clock runs meanwhile). */
    private fun request(type: String): JsonObject {
        var found: JsonObject? = null
        assertTrue("$type sent to the MDB service", waitFor(10000) { found = mdb.await(type, 10); found != null })
        return found!!
    }

    private fun payload(request: JsonObject) = JsonParser.parseString(request["payload"].asString).asJsonObject

    /** The back key pressed on the window shown on top (a dialog's). */
    private fun pressBack() {
        val top = ScreenDump.windows().last()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    private fun shippedTo(no: Int) = board.board.frames.any { it[3].toInt() == 0x01 && it[7].toInt() == no }

    @Test
    fun goodsPaidInCashAreDispensedAndTheSaleTakenFromTheBalance() {
        payFor(71, coins = "3.00")
        assertTrue("result shown", waitFor(15000) { shop.curPage.intValue == 4 })
        assertEquals("dispensed", 2, shop.curShipProcess.intValue)
        assertTrue(shippedTo(71))
        val sale = payload(request("cashShipmentSuccessful"))
        assertEquals(71, sale["slotNo"].asInt)
        assertEquals("2", sale["amount"].asString)
        assertTrue("balance left", waitFor { shop.consumeAmount.value == "1.00" })
    }

    @Test
    fun goodsPaidByCardAreDispensedAndTheCardSettled() {
        payFor(72)
        val swipe = request("swipe")
        assertEquals(72, payload(swipe)["slotNo"].asInt)
        assertEquals("2", payload(swipe)["amount"].asString)
        mdb.reply(swipe, "swipe", JsonObject().apply { addProperty("instructionResult", 1) })
        assertTrue(waitFor { MDBController.getInstance().launchCardPayment.value == 1 })
        // the reader tells the card paid in each live data it sends from now on
        mdb.cardStatus = 3
        assertTrue("result shown", waitFor(15000) { shop.curPage.intValue == 4 })
        assertEquals("dispensed", 2, shop.curShipProcess.intValue)
        assertTrue(shippedTo(72))
        assertEquals(72, payload(request("cardShipmentSuccessful"))["slotNo"].asInt)
    }

    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun theCardReaderStaysStoppedWhenCashIsPickedTillCardIsPickedAgain() {
        payFor(74)
        request("swipe")
        // the Cash tab stops the card reader; the dialog drawn again for the tab must not start it again
        ScreenUser.run(1000)
        ScreenUser.tap("Cash")
        request("cancelCard")
        assertFalse("card reader started again", waitFor(3000) { mdb.await("swipe", 10) != null })
        ScreenUser.tap("Card")
        assertEquals(74, payload(request("swipe"))["slotNo"].asInt)
    }

    @Test
    fun cashOfAFailedDispenseIsRefundedByTheMdbService() {
        CommPayMethodViewModel.instance.shipFailAutoRefundEnable.value = true
        YsDataManager.shipFailAutoRefund = true
        board.errCode = 16
        payFor(73, coins = "2.00")
        assertTrue("result shown", waitFor(15000) { shop.curPage.intValue == 4 })
        assertEquals("not dispensed", 3, shop.curShipProcess.intValue)
        val refund = payload(request("coinReturn"))
        assertEquals(0, BigDecimal(refund["changeAmount"].asString).compareTo(BigDecimal(2)))
        // the service pays the coins out and reports it: the balance stays empty
        mdb.reply(null, "coinRefundResult", JsonObject().apply { addProperty("changeAmount", "2.00"); addProperty("actualCoinRefund", "2.00") })
        assertTrue(waitFor { MDBController.getInstance().refundResult.value })
        assertEquals(0, MDBController.getInstance().canUserAmount.value.compareTo(BigDecimal.ZERO))
    }

    @Test
    fun aNoteReturnedFromEscrowIsTakenOffTheBalance() {
        // the note acceptor holds a 5.00 note in escrow, as the MDB service's live data tells
        mdb.reply(null, "livedata", JsonObject().apply {
            addProperty("coinAmount", ""); addProperty("currencyAmount", ""); addProperty("temporaryStorageAmount", "5.00")
        })
        assertTrue("note held", waitFor { shop.consumeAmount.value == "5.00" })
        shop.operaTemporaryStore(0)
        waitFor { shop.consumeAmount.value == "0.00" }
        assertEquals("note given back", "0.00", shop.consumeAmount.value)
    }

    @Test
    fun aCoinPutInWhileARefundIsPendingCanAllBeSpent() {
        val mdbPay = MDBController.getInstance()
        assertTrue(mdb.insertCoins("5.00") && waitFor { shop.consumeAmount.value == "5.00" })
        // the keyboard's refund key: the 5.00 is held back until the MDB service reports it paid out
        mdbPay.refundCanUserAmount(SnowFlakes.getId().toString())
        assertTrue(mdb.insertCoins("1.00"))
        waitFor { shop.consumeAmount.value == "1.00" }
        assertEquals("the coin put in meanwhile", "1.00", shop.consumeAmount.value)
        // the service pays the 5.00 out, then the coin is refunded too: nothing is left
        val paidOut = JsonObject().apply { addProperty("changeAmount", "5.00"); addProperty("actualCoinRefund", "5.00") }
        mdb.reply(null, "coinRefundResult", paidOut)
        assertTrue(waitFor { mdbPay.freezeAmount.value.signum() == 0 })
        mdbPay.refundCanUserAmount(SnowFlakes.getId().toString())
        mdb.reply(null, "coinRefundResult", paidOut.apply { addProperty("changeAmount", "1.00"); addProperty("actualCoinRefund", "1.00") })
        assertTrue(waitFor { mdbPay.freezeAmount.value.signum() == 0 && mdbPay.canUserAmount.value.signum() == 0 })
    }

    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun theConfirmBuyPromptClosesOnBack() {
        CommPayMethodViewModel.instance.closeConfirmDialogEnable.value = false
        YsDataManager.closeConfirmDialog = false
        payFor(75, coins = "3.00")
        val prompt = YsServiceManager.getInstance().getString(R.string.text_confirm_buy)
        assertTrue("prompt shown", ScreenUser.waitText(prompt))
        pressBack()
        ScreenUser.run(1000)
        assertFalse("prompt closed", ScreenUser.texts().any { it.contains(prompt) })
        assertEquals("pay dialog still open", 2, shop.curPage.intValue)
    }

    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun theContinueBuyingPromptOfAHeldNoteClosesOnBack() {
        YsDataManager.pagerMoneyTempSave = true
        YsDataManager.moneyLackGoOnPut = true
        payFor(76, coins = "1.00")
        // the note acceptor holds a note in escrow (the flag its live data sets; the stand-in's next live data,
        // which holds none, would clear it), still short of the price
        shop.hasTemporaryStore.value = true
        val prompt = YsServiceManager.getInstance().getString(R.string.tip_sure_continue_buy)
        assertTrue("prompt shown", ScreenUser.waitText(prompt))
        pressBack()
        ScreenUser.run(1000)
        assertFalse("prompt closed", ScreenUser.texts().any { it.contains(prompt) })
    }

    @Test
    fun shortCashAsksToTakeTheHeldNoteOnceAndAgainForANewNoteNotForEachCoin() {
        YsDataManager.pagerMoneyTempSave = true
        payFor(77, coins = "1.00")
        request("temporarilyStore")
        // a coin more, still short of the price: the dialog is drawn again with the new balance
        assertTrue(mdb.insertCoins("0.50") && waitFor { shop.consumeAmount.value == "1.50" })
        assertFalse("asked again", waitFor(3000) { mdb.await("temporarilyStore", 10) != null })
        // a note comes into escrow, still short: it is taken in
        mdb.reply(null, "livedata", JsonObject().apply {
            addProperty("coinAmount", ""); addProperty("currencyAmount", ""); addProperty("temporaryStorageAmount", "0.20")
        })
        assertEquals(1, payload(request("temporarilyStore"))["outcome"].asInt)
    }
}
