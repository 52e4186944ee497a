/*
 * Pushes platform messages through the inherited server, takes the machine's acknowledgement of
 * each message type with answered, then checks what changed in the slot table, in YsDataManager,
 * in the order rows or in the PowerManager shadow. The tests that touch slots run inside
 * withSlots, so each one works on slot numbers of its own that are rebuilt before it and deleted
 * after it. The order test swaps YsManager's private componentController by reflection and
 * restores it in finally. Handlers write on other threads, so results are polled with waitFor
 * rather than read once.
 */
package com.ys.controller.server.remote

import android.content.Context
import android.os.PowerManager
import com.ys.controller.ComponentController
import com.ys.controller.manager.YsManager
import com.ys.controller.server.order.OrderRepository
import com.ys.db.entity.OrderShip
import com.ys.db.entity.SlotInfo
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.testsupport.BareYsApp
import com.ys.testsupport.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.json.JSONObject
import kotlin.math.abs
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the platform's commands change on the machine: slots, prices, locks and stock, remote control and
 * capability settings, remote orders, reboot and log requests; and that the platform's answers to the
 * machine's acknowledgements only end its wait.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareYsApp::class)
class RemoteCommandsTest : LoggedInPlatform() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Rows already stored under these numbers are deleted first, so values left over from another
     * run cannot change the assertions; every slot then starts at price "1", stock 1 and capacity
     * 5, the baseline the later checks compare against.
     */
    private fun withSlots(vararg slotNos: Int, block: () -> Unit) {
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in slotNos })
        slotNos.forEach { repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = it, goodsName = "g$it", price = "1", stock = 1, capacity = 5)) }
        // The slots are deleted in finally, so they are also removed when an assertion in block
        // fails.
        try { block() } finally { repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in slotNos }) }
    }

    @Test
    fun remoteSlotSettingsAndPricesReachTheSlotTable() = withSlots(71, 72, 73) {
        // an entry without SlotNo ends the update: slot 73 after it keeps its price, but is still acknowledged
        server.push(6200, """{"TransId":"T-set","CounterNo":1,"SlotInfo":[{"SlotNo":71,"Capacity":12,"Stock":7,""" +
                """"Status":2,"Name":"Tea","Price":2.50,"Discount":90},{"SlotNo":72,"Status":4,"Price":"3"},{"Price":9},{"SlotNo":73,"Price":5}]}""")
        val ack = answered(6200)
        assertEquals("T-set", ack.getString("TransId"))
        assertEquals(1, ack.getInt("CounterNo"))
        // The acknowledged slot numbers are joined as list text with the spaces removed, e.g. [71,
        // 72, 73] becomes "[71,72,73]", so both the order and 73 after the entry without SlotNo
        // are checked.
        assertEquals("[71,72,73]", ack.getJSONArray("SlotInfo").let { a -> List(a.length()) { a.getJSONObject(it).getInt("SlotNo") } }.toString().replace(" ", ""))
        // Prices are compared as text, so 2.50 sent as a JSON number has to be stored as "2.50",
        // not "2.5".
        assertTrue("slot 72 updated", waitFor { repo.getSlotInfo(72)?.price == "3" })
        val s71 = repo.getSlotInfo(71)!!
        assertEquals(listOf("2.50", "Tea", "12", "7", "3", "90"),
            listOf(s71.price, s71.goodsName, "${s71.capacity}", "${s71.stock}", "${s71.slotStatus}", "${s71.discount}"))
        assertEquals("server status 4 is local 1", 1, repo.getSlotInfo(72)!!.slotStatus)
        // Slot 73 still holds the "1" withSlots gave it.
        assertEquals("1", repo.getSlotInfo(73)!!.price)

        // the replenishment statement is acknowledged and fills the slot
        server.push(6100, """{"TransId":"T-rep","SlotInfo":[{"SlotNo":72,"Stock":5}]}""")
        assertEquals("T-rep", answered(6100).getString("TransId"))
        assertTrue("stock replenished", waitFor { repo.getSlotInfo(72)?.stock == 5 })
    }

    @Test
    fun priceLockAndReplenishMessagesReachTheirSlotsAndAreAcknowledged() = withSlots(76) {
        server.push(5212, """{"TransId":"T-pr","CounterNo":1,"SlotInfo":[{"SlotNo":76,"Price":3.20}]}""")
        assertEquals("T-pr", answered(5212).getString("TransId"))
        // The number 3.20 has to come back as the text "3.20".
        assertTrue("price set", waitFor { repo.getSlotInfo(76)?.price == "3.20" })
        // platform status 3 locks the slot (local 8, refused by the shop), with its locked goods count
        server.push(6010, """{"TransId":"T-lk","SlotInfo":[{"SlotNo":76,"Status":3,"LockGoodsCount":2}]}""")
        assertEquals(76, answered(6010).getJSONArray("SlotInfo").getJSONObject(0).getInt("SlotNo"))
        assertTrue("slot locked", waitFor { repo.getSlotInfo(76)?.slotStatus == 8 })
        // Read once the status poll has passed, so the count comes from the same update.
        assertEquals(2, repo.getSlotInfo(76)!!.lockGoodsCount)
        server.push(5210, """{"TransId":"T-rp","SlotInfo":[{"SlotNo":76,"Stock":4}]}""")
        assertEquals("T-rp", answered(5210).getString("TransId"))
        assertTrue("slot replenished", waitFor { repo.getSlotInfo(76)?.stock == 4 })
    }

    @Test
    fun remoteControlAndCapabilitySettingsAreCarriedOutAndAcknowledgedUnderTheirOwnType() {
        // The Parameters entry is a JSON string inside the array, hence its escaped quotes.
        server.push(6001, """{"TransId":"T-ctl","CapabilityId":15,"Name":"pw","Parameters":["{\"Type\":1,\"Password\":\"135790\"}"],""" +
                """"Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        val ack = answered(6001)
        assertEquals("T-ctl", ack.getString("TransId"))
        // Status 1 marks the command as carried out; the log request below is answered with 2 and
        // a Description when it fails.
        assertEquals(1, ack.getInt("Status"))
        assertEquals("135790", YsDataManager.loginPassword)
        // A device capability (type 1009): configuration Id 6 with content "1" is expected to
        // switch the ship drop detection on.
        server.push(1009, """{"CapabilityType":2,"TransId":"T-dev","CapabilityConfigure":[{"Id":6,"Structure":0,"Content":"1"}]}""")
        assertEquals("T-dev", answered(1009).getString("TransId"))
        assertTrue(YsDataManager.getShipDropDetect())
    }

    @Test
    fun clearFaultWithSlotNumbersClearsTheFaultsOfThoseSlots() = withSlots(79, 80) {
        // Both slots are made faulty (status 3, error "16") beforehand, so only slot 79 going back
        // to 0 and "0" shows that the SlotNo list in Parameters is obeyed.
        for (no in listOf(79, 80)) repo.insertOrUpdateSlotInfo(repo.getSlotInfo(no)!!.apply { slotStatus = 3; errCode = "16" })
        server.push(6216, """{"TransId":"T-cf","CapabilityId":12,"Name":"clear","Parameters":["{\"SlotNo\":[79]}"],""" +
                """"Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        val ack = answered(6216)
        assertEquals("T-cf", ack.getString("TransId"))
        assertEquals(1, ack.getInt("Status"))
        assertEquals("slot 79 back in sale", listOf(0, "0"), repo.getSlotInfo(79)!!.let { listOf(it.slotStatus, it.errCode) })
        assertEquals("slot 80 not listed", listOf(3, "16"), repo.getSlotInfo(80)!!.let { listOf(it.slotStatus, it.errCode) })
    }

    @Test
    fun thePlatformsAnswersToTheMachinesAcknowledgementsAreNotHandledAsMessages() = withSlots(77) {
        val thrown = CopyOnWriteArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The handlers run on other threads, so anything they throw is caught by the default
        // handler and collected here; the list copes with writes from those threads.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            // each acknowledgement is answered "{}" (answered): that answer must not run the handlers again
            server.push(6200, """{"TransId":"T-a","SlotInfo":[{"SlotNo":77,"Price":4}]}""")
            answered(6200)
            assertTrue("price set", waitFor { repo.getSlotInfo(77)?.price == "4" })
            server.push(6100, """{"TransId":"T-b","SlotInfo":[{"SlotNo":77,"Stock":3}]}""")
            answered(6100)
            assertTrue("stock set", waitFor { repo.getSlotInfo(77)?.stock == 3 })
            // A release message (1203) whose version name and download address are both empty.
            server.push(1203, """{"TransId":"T-c","Releases":{"Type":1,"VersionName":"","DownLoadUrl":""}}""")
            answered(1203)
            // Gives the handling of the "{}" answers time to throw before the list is checked.
            Thread.sleep(300)
            assertEquals(emptyList<Throwable>(), thrown)
        } finally {
            // Put back even when an assertion fails, so later tests see the old handler.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun remoteOrderIsStoredShippedAndReported() = withSlots(74, 75) {
        // the controller YsManager.initialize builds, here without pay and board (nothing is driven)
        val held = YsManager::class.java.getDeclaredField("componentController").apply { isAccessible = true }
        val before = held.get(YsManager.instance)
        // Built with three nulls, so no pay device or board is driven.
        val controller = ComponentController(null, null, null)
        held.set(YsManager.instance, controller)
        try {
            // goods chosen on the screen are not what a remote order ships
            controller.setCommoditySelected(repo.getSlotInfo(75), null)
            // Built from now, so each run has an order number of its own.
            val orderNo = "R$now"
            server.push(3201, """{"Mid":"${server.mid}","TransId":"T-ord","OrderNo":"$orderNo","Extra":"","TimeSp":$now,""" +
                    """"Orders":[{"Slot":74,"SKU":"S74","Price":1.50,"PayType":"WeChat","SubOrderNo":"$orderNo-1","DeliveryId":"D1","Extra":"","CounterNo":1}]}""")
            assertTrue("order stored", waitFor { repo.getOrderShipFromSubOrderNo("$orderNo-1") != null })
            val row = repo.getOrderShipFromSubOrderNo("$orderNo-1")!!
            assertEquals(listOf("74", "1.50", "WeChat", "D1", "1", "0"),
                listOf("${row.slotNo}", row.price, row.payMethod, row.deliveryId, "${row.payStatus}", "${row.uploadStatus}"))
            // tradeAt is compared with now in seconds and has to lie within a minute of it.
            assertTrue("traded now, not in 1970: ${row.tradeAt}", abs(row.tradeAt!!.time / 1000 - now) < 60)
            // handed to the dispense: its delivery row is written before the board is driven
            assertTrue("dispense started", waitFor { repo.getOrderShipAll().any { it.deliveryId == "${orderNo}10" } })
            assertEquals(74, repo.getOrderShipAll().single { it.deliveryId == "${orderNo}10" }.slotNo)

            // the delivery is reported (4201); once the platform answers, the rows count as reported
            runBlocking {
                // reportOrderInfo waits for the platform's answer, so it runs on IO while the test
                // takes the 4201 frame and answers it.
                val report = async(Dispatchers.IO) { OrderRepository.getInstance().reportOrderInfo(orderNo) }
                val frame = checkNotNull(server.await(4201)) { "no 4201 report" }
                val body = JSONObject(frame.body)
                assertEquals(orderNo, body.getString("OrderNo"))
                assertEquals("$orderNo-1", body.getJSONArray("Orders").getJSONObject(0).getString("SubOrderNo"))
                // The order's price 1.50 comes back as the payment amount 1.5.
                assertEquals(1.5, body.getJSONObject("Payment").getDouble("Amount"), 0.0)
                server.answer(frame, "{}")
                report.await()
            }
            // The row was stored with uploadStatus 0; once the 4201 is answered it is 2.
            assertEquals(2, repo.getOrderShipFromSubOrderNo("$orderNo-1")!!.uploadStatus)
        } finally {
            held.set(YsManager.instance, before)
        }
    }

    @Test
    fun orderReportsGiveTheShipStartInSeconds() = withSlots(78) {
        // two sold orders, each shipped a minute ago (as stored, to the second), reported as 4201 and 7212
        val shipped = now - 60
        val orders = listOf("A$now", "B$now")
        // The insert's result has to be non-null and above zero for each order.
        for (no in orders) assertTrue(repo.insertOrUpdateOrderShip(OrderShip(orderNo = no, subOrderNo = "$no-1",
            deliveryId = "$no-1", slotNo = 78, machineId = server.mid, orderType = "0", payStatus = 1, result = 1,
            payMethod = "WeChat", uploadStatus = 0, shipStartAt = Date(shipped * 1000)))!! > 0)
        runBlocking {
            val sent = async(Dispatchers.IO) { OrderRepository.getInstance().reportOrderInfo(orders[0]) }
            assertEquals(shipped, answered(4201).getJSONArray("Orders").getJSONObject(0).getLong("ActionTimeSp"))
            sent.await()
            // The second order goes out through reportOrder, whose 7212 puts the time under
            // Details, then Delivery, not under Orders.
            val sent2 = async(Dispatchers.IO) { OrderRepository.getInstance().reportOrder(orders[1]) }
            assertEquals(shipped, answered(7212).getJSONArray("Details").getJSONObject(0).getJSONObject("Delivery").getLong("ActionTimeSp"))
            sent2.await()
        }
    }

    @Test
    fun remoteLogRequestAndRebootAreAnswered() {
        YsServiceManager.instance.init(app)
        // no log lines in the window: the request is answered as failed, with the reason
        YsDataManager.setUploadModel("FTP")
        val start = now - 3600
        server.push(6216, """{"TransId":"T-log","CapabilityId":10,"Name":"log","Parameters":["{\"StartTimestamp\":$start,""" +
                """\"EndTimestamp\":$now}"],"Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        val log = answered(6216)
        assertEquals("T-log", log.getString("TransId"))
        assertEquals(2, log.getInt("Status"))
        assertEquals("日志内容为空", log.getString("Description"))

        // a fresh reboot order is confirmed and carried out through PowerManager (after 5 s)
        val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        // Counted before the order, since the shadow's count is compared relative to this.
        val reboots = power.timesRebooted
        server.push(6216, """{"TransId":"T-rb","CapabilityId":11,"Name":"reboot","Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        // Given 7000 ms, to cover the 5 s that pass before the reboot.
        val ack = answered(6216, 7000)
        assertEquals("T-rb", ack.getString("TransId"))
        assertEquals(1, ack.getInt("Status"))
        assertTrue("rebooted", waitFor(1000) { power.timesRebooted == reboots + 1 })
    }
}
