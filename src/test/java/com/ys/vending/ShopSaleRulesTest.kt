/*
 * Checks ShopViewModel's sale rules, goods-by-code slot choice, pay timeout and goods-list sizing
 * under Robolectric, with the real app start and database behind them. One shared board object is
 * started before all tests and closed after them. setUp waits for the database to be ready before
 * touching slots 61..63, and tearDown resets the cart, lock mode, pay server and data store,
 * because ShopViewModel, YsManager and YsDataManager are singletons shared across tests. Slot rows
 * go in through the repository and are read back through the shop once its copy matches, so each
 * assertion sees the state just written.
 */
package com.ys.vending

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDBController
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.model.CommoditySlots
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.ScreenUser
import com.ys.vending.common.YsApp
import com.ys.vending.common.adapter.GoodsListAdapter
import com.ys.vending.common.compose.dialog.PayProcessDialog
import com.ys.vending.common.compose.goodItem.ForeignTradeGoodsItemGoodsItem
import com.ys.vending.common.viewmodel.InitConfigViewModel
import com.ys.vending.common.viewmodel.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import start.ScreenDump
import java.time.Duration

/**
 * The rules the shop's jobs rest on, through ShopViewModel as the goods list and the pay dialog call it, on
 * the app's own start: the slot states and sale locks that refuse goods, and the pay window that ends an
 * unpaid order. Slots 61-63 are this test's own (restored afterwards), past the 1-60 that the program seeds
 * as it starts.
 */
@RunWith(RobolectricTestRunner::class)
class ShopSaleRulesTest {
    companion object {
        /**
         * A single board shared by every test in the class, started once and closed once.
         */
        private val board = BoardStandIn("shoprules")

        /**
         * Runs once before any test: DeviceStorage.mount() comes before board.start().
         */
        @BeforeClass @JvmStatic
        fun mountStorage() { DeviceStorage.mount(); board.start() }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    /**
     * Custom getters are evaluated on every access, so each use reads the current application and
     * singletons.
     */
    private val app get() = RuntimeEnvironment.getApplication() as YsApp
    private val shop get() = ShopViewModel.instance
    private val repo get() = YsDbManager.instance.ysRepository

    /**
     * Polls cond until it holds or ms of wall-clock time have passed. Between checks it advances
     * the main looper's virtual clock by 50 ms and sleeps 20 ms of real time, so both delayed
     * main-thread work and background threads can progress. A condition already true returns true
     * without any idling.
     */
    private fun waitFor(ms: Long = 3000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            // Runs main-looper tasks due within the next 50 ms of Robolectric's clock, so timers
            // posted with a delay can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return true
    }

    @Before
    fun setUp() {
        // Clearing comes first so the machine ID set next is not wiped.
        YsDataStore.clearData()
        YsDataManager.setMachineID("M2")
        // Empties the recorded requests before the pay server is attached to the app again.
        PayServerStandIn.reset()
        PayServerStandIn.install(app)
        // The repository is not used until the init flag is set; the test fails if it is not set
        // within 3 s.
        assertTrue(waitFor { YsAppCommon.initDbComplete.value })
        // slots 61..63 are this test's own (another run may have left them)
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in 61..63 })
    }

    @After
    fun tearDown() {
        // The pay-window test pauses the choreographer; this keeps that pause from carrying into
        // the next test.
        ShadowChoreographer.setPaused(false)
        // The cart, the selection and lockMode live on singletons, so every test is reset here;
        // the safe calls skip the reset when there is no component controller.
        YsManager.instance.componentController?.emptyShoppingCart()
        YsManager.instance.componentController?.clearCurCommoditySelected()
        shop.lockMode.intValue = 0
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in 61..63 })
        PayServerStandIn.reset()
        YsDataStore.clearData()
    }

    /**
     * Writes a slot row (status 0, stock 5, error "0" and price "1" unless given) and returns the
     * shop's own copy, not the constructed object, so checks run against what ShopViewModel holds.
     */
    private fun slot(no: Int, status: Int = 0, stock: Int = 5, err: String = "0", price: String = "1"): SlotInfo {
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = no, sku = "R$no", goodsName = "goods $no", price = price,
            slotStatus = status, stock = stock, capacity = 9, errCode = err))
        // the shop reads its slots from the database's change stream: wait until it has this one
        val stored = waitFor { shop.getSlotInfo(no)?.let { it.price == price && it.slotStatus == status && it.stock == stock && it.errCode == err } == true }
        // The message includes what the shop currently has, to show which field never matched.
        assertTrue("slot $no reads ${shop.getSlotInfo(no)}", stored)
        // Non-null here, because waitFor only returned true after getSlotInfo gave a matching row.
        return shop.getSlotInfo(no)!!
    }

    /** The text the goods item shows over a slot, then the check its click runs (NavigationShop / GoodsAdapter). */
    private fun canOrder(s: SlotInfo, goodsStatus: String = "0"): Boolean =
        shop.checkOrderStatus(app, shop.getSlotStatusString(s.slotStatus, s.errCode, s.stock, true, goodsStatus), s)

    @Test
    fun slotStatesAndSaleLocksRefuseTheGoods() {
        val working = slot(61)
        assertTrue(canOrder(working))
        val fault = slot(62, status = 3, err = "E7")
        // The status text for state 3 with error "E7" must end with that code.
        assertTrue("fault text carries the board's code", shop.getSlotStatusString(3, "E7", 5, true).endsWith("E7"))
        assertFalse(canOrder(fault))
        assertFalse("sold out", canOrder(slot(63, stock = 0)))
        assertFalse("expired", canOrder(slot(63, status = 2)))
        assertFalse("disabled", canOrder(slot(63, status = 8)))
        assertFalse("goods taken off sale", canOrder(working, goodsStatus = "1"))
        // A null slot with the slot flag false must also be refused.
        assertFalse("no slot holds the goods", shop.checkOrderStatus(app, shop.getSlotStatusString(0, "0", 5, false), null))

        // shipping failures in a row lock every item until the back office unlocks
        YsDataManager.setShipFailLockCount("2")
        // One failure against a limit of 2 still sells; the second reaches the limit and locks,
        // and clearing the lock flag lets goods sell again.
        YsDataManager.addConsecutiveShipFailCount()
        assertTrue(canOrder(working))
        YsDataManager.addConsecutiveShipFailCount()
        assertFalse(canOrder(working))
        YsDataManager.setConsecutiveShipFailLock(false)
        assertTrue(canOrder(working))

        // high-temperature pick-up lock: the timer marks slots 4 and sets mode 2, the shop reads the mode
        val overheated = slot(63, status = 4)
        YsDataManager.setHighTempLockMode(2)
        // Changing the stored mode does not reach the shop here, so lockMode is copied over by
        // hand.
        shop.lockMode.intValue = YsDataManager.getHighTempLockMode()
        assertFalse(canOrder(overheated))
        assertTrue("other slots still sell", canOrder(working))
        YsDataManager.setHighTempLockMode(0)
        shop.lockMode.intValue = YsDataManager.getHighTempLockMode()
        // The same status-4 slot sells once the mode is 0, so the refusal depends on the mode and
        // not on the slot status alone.
        assertTrue(canOrder(overheated))
    }

    @Test
    fun goodsByCodeComeFromTheNextStockedSlotAfterTheLastShippedOne() {
        // the replenish screen's sell mode 2: from the slot after the one shipped last, wrapping round
        YsDataManager.setShipmentOrder(2)
        // Slot 61 is emptied, then stamped as the slot shipped most recently.
        slot(61, stock = 0)
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 61, lastShipTimestamp = System.currentTimeMillis()))
        // Slot 62 holds the same SKU with stock 3, so it is the next stocked slot after 61.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 62, sku = "R61", goodsName = "goods 61", price = "1",
            slotStatus = 0, stock = 3, capacity = 9))
        val codes = mutableListOf<Int>()
        // The callback collects each result code; a single 0 is expected for one add.
        shop.addGoodsToCart(CommoditySlots(goodsName = "goods 61", sku = "R61", price = "1")) { codes += it.code }
        assertEquals(listOf(0), codes)
        // The cart line names only slot 62, not the sold-out slot 61 that shipped last.
        assertEquals(listOf(62), shop.cartGoodsList.single().slotInfoList!!.map { it.slotNo })
    }

    @Test
    fun payWindowAsksTheCartTotalAndEndsTheUnpaidOrderWhenItRunsOut() {
        // Sets the config entry at index 14 to the board's device path and saves it. The && means
        // the pay-server connection is only awaited after the save callback has fired.
        InitConfigViewModel.instance.configDatas[14].value = board.devicePath
        var saved = false
        InitConfigViewModel.instance.saveConfig { saved = true }
        assertTrue(waitFor { saved } && PayServerStandIn.awaitConnected())
        YsDataStore.putData("PayConfig@jsa", listOf(PayConfig("IPay88", 0, 0)))
        YsDataManager.setPayValidTime(2)
        slot(61, price = "2")
        slot(62, price = "0.01")
        val codes = mutableListOf<Int>()
        // Two of slot 61 at 2 and one of slot 62 at 0.01 give a cart total of 2 × 2 + 0.01 = 4.01.
        repeat(2) { shop.addGoodsToCart(shop.getSlotInfo(61)) { codes += it.code } }
        shop.addGoodsToCart(shop.getSlotInfo(62)) { codes += it.code }
        assertEquals(listOf(0, 0, 0), codes)
        // Settling the cart should move the shop to page 2.
        shop.settlement(app, isCar = true)
        assertEquals(2, shop.curPage.intValue)

        // the dialog the shopping screen shows on the payment page, with the screen's cancel
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The cancel returns the shop to page 0 and cancels the card payment.
            PayProcessDialog(cancel = { shop.changePage(0); MDBController.getInstance().cancelPaymentCard() })
        }
        // Accepts either a request typed "pay" or any request that carries an amount.
        assertTrue("QR code asked", waitFor { PayServerStandIn.requests.any { it["sMsgType"] == "pay" || it["sAmount"] != null } })
        // The last request with an amount is kept; its order number is matched against the close
        // request later.
        val payReq = PayServerStandIn.requests.last { it["sAmount"] != null }
        assertEquals("2 x 2 + 0.01", "4.01", payReq["sAmount"])
        assertTrue(waitFor { shop.curPayProcess.intValue == 0 })

        // nobody pays: after the pay window the page closes, the cart empties and the order is closed
        val t0 = System.currentTimeMillis()
        assertTrue("back to the goods", waitFor(6000) { shop.curPage.intValue == 0 })
        assertTrue(System.currentTimeMillis() - t0 >= 1000)
        assertEquals(0, shop.cartGoodsCount.intValue)
        assertTrue(YsManager.instance.componentController!!.getShoppingCart().isEmpty())
        // The close request must carry the same order number as the pay request.
        assertTrue("order closed at the pay server", waitFor {
            PayServerStandIn.requests.any { it["sMsgType"] == "payClose" && it["sOrderNo"] == payReq["sOrderNo"] } })
    }

    @Test
    fun goodsItemFollowsItsSlotWhenItIsRestockedAtANewPrice() {
        // the shop's default goods item (foreign-trade layout) over a sold-out slot, then the same slot restocked at 2
        var info by mutableStateOf(slot(61, stock = 0))
        val clicked = mutableListOf<SlotInfo?>()
        // only a process's first screen is redrawn by frames: this one recomposes on a clock of its own
        val clock = BroadcastFrameClock()
        // Frames come only from this clock, so composition advances only when texts() sends a
        // frame.
        val recomposer = Recomposer(Dispatchers.Main + clock)
        val running = CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContentView(ComposeView(activity).apply {
            // Attaches the ComposeView to this recomposer instead of the window's default one.
            setParentCompositionContext(recomposer)
            setContent {
                ForeignTradeGoodsItemGoodsItem(null, info, itemClick = { slot, _ -> clicked += slot }, addCarClick = { _, _ -> })
            }
        })
        // First flushes snapshot writes such as the new info, then lets the recomposer schedule,
        // sends one frame and idles again so the changes are applied. Only then are the view texts
        // dumped.
        fun texts(): List<String> {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            clock.sendFrame(System.nanoTime())
            shadowOf(Looper.getMainLooper()).idle()
            return ScreenDump.texts(activity.window.decorView)
        }
        try {
            // The sold-out slot still shows its price of 1.
            assertTrue("sold out at 1: ${texts()}", waitFor { texts().contains("1") })

            info = slot(61, price = "2")
            // Each poll calls texts() twice, and each call pumps another frame.
            assertTrue("the new price shows: ${texts()}", waitFor { texts().contains("2") && !texts().contains("1") })
            val item = ScreenUser.nodes(activity.window.decorView) { it.config.contains(SemanticsActions.OnClick) }.first()
            // The first node with a click action is clicked directly through its semantics action.
            item.config[SemanticsActions.OnClick].action!!.invoke()
            assertEquals("the restocked goods are taken", listOf(61), clicked.map { it?.slotNo })
        } finally {
            // In finally, so the recompose loop on the main dispatcher stops even when an
            // assertion fails.
            recomposer.cancel()
            running.cancel()
        }
    }

    /** The RecyclerView goods list over [count] slots from 61 on a list [height] px high, and the grid it fills. */
    private fun goodsList(context: Context, count: Int, height: Float): Pair<GoodsListAdapter, RecyclerView> {
        // These slots exist only in the adapter, not in the database.
        val slots = (61 until 61 + count).map { SlotInfo(slotNo = it, sku = "R$it", goodsName = "goods $it", price = "1", stock = 5, capacity = 9) }
        val adapter = GoodsListAdapter(context, height, 300, itemClick = { _, _, _ -> }, addCarClick = { _, _ -> },
            viewModel = shop, slotList = slots, commodityList = null, stopScroll = {})
        // A three-column grid acts as the parent the holders are created in.
        val parent = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 3) }
        return adapter to parent
    }

    /**
     * Creates a holder of position 0's view type and binds position 0 into it.
     */
    private fun GoodsListAdapter.newItem(parent: RecyclerView): GoodsListAdapter.PageHolder =
        onCreateViewHolder(parent, getItemViewType(0)).also { onBindViewHolder(it, 0) }

    @Test
    fun goodsListItemsTakeTheNewHeightWhenTheListIsResized() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val (adapter, parent) = goodsList(activity, 6, 800f)
        val item = adapter.newItem(parent)
        assertEquals("6 goods on 800 px: 800 / 2", 400, item.clItem.layoutParams.height)

        // the list grows to 1000 px: the items shown are rebound (onSizeChanged asks for it) at 1000 / 2.7
        adapter.onSizeChanged(1080, 1000)
        adapter.onBindViewHolder(item, 0)
        assertEquals(370, item.clItem.layoutParams.height)
    }

    @Test
    fun goodsListItemsTakeTheHeightOfTheNewGoodsCount() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val (adapter, parent) = goodsList(activity, 6, 800f)
        assertEquals(400, adapter.newItem(parent).clItem.layoutParams.height)

        // 3 goods in place of 6: two rows of (800 - 40) / 2
        adapter.updateData((61..63).map { SlotInfo(slotNo = it, sku = "R$it", goodsName = "goods $it", price = "1", stock = 5, capacity = 9) }, null)
        // Waits for itemCount to change instead of assuming the update applies at once, then
        // drains the main looper.
        assertTrue(waitFor { adapter.itemCount == 3 })
        shadowOf(Looper.getMainLooper()).idle()
        // (800 − 40) / 2 = 380.
        assertEquals(380, adapter.newItem(parent).clItem.layoutParams.height)
    }

    @Test
    fun goodsListStillMakesAnItemWhenTheSizedOneFails() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // a screen whose first item inflation fails (out of memory for the item's images, say)
        var failNext = true
        val failingOnce = object : ContextWrapper(activity) {
            val inflater = object : LayoutInflater(activity) {
                // Returning itself keeps cloned inflaters failing once as well.
                override fun cloneInContext(newContext: Context?): LayoutInflater = this
                override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
                    if (failNext) { failNext = false; throw InflateException("item not made") }
                    // After the first failure, inflation goes to the activity's real inflater.
                    return LayoutInflater.from(activity).inflate(resource, root, attachToRoot)
                }
            }
            // Only the layout inflater service is swapped; every other service comes from the
            // activity.
            override fun getSystemService(name: String): Any? =
                if (name == Context.LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
        }
        val (adapter, parent) = goodsList(failingOnce, 6, 800f)
        val item = adapter.newItem(parent)
        // A cleared flag shows the failing inflation was actually reached, and the item is still
        // bound with its goods name.
        assertFalse(failNext)
        assertEquals("the goods still show", "goods 61", item.goodsName.text.toString())
    }

    @Test
    fun goodsListShowsTheStockOfGoodsSoldByCode() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Goods sold by code only: slotList is null and the stock comes from the commodity.
        val goods = listOf(CommoditySlots(goodsName = "goods 61", sku = "R61", price = "1", stock = 5))
        val adapter = GoodsListAdapter(activity, 800f, 300, itemClick = { _, _, _ -> }, addCarClick = { _, _ -> },
            viewModel = shop, slotList = null, commodityList = goods, stopScroll = {})
        val item = adapter.newItem(RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) })
        // The top text is the localized stock label, a colon and the commodity's stock of 5.
        assertEquals(shop.languageString("shop_stock", com.ys.res.R.string.stock) + ":5", item.topShow.text.toString())
    }
}
