package com.ys.db

import android.app.Application
import com.ys.db.entity.Category
import com.ys.db.entity.Commodity
import com.ys.db.entity.OrderShip
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.testsupport.DeviceStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The order and goods queries the jobs read through the repository: order rows as the dispense flow writes
 * them and the platform's order and upload handling reads them back; goods looked up by sku (age check,
 * purchase by goods, the shop's goods list, the dispense dialog). Slots 901-904 and their skus are this
 * test's own; the database is the process-wide one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderAndCommodityQueriesTest {
    /**
     * A getter, so every use reads the repository the manager holds after init.
     */
    private val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun openDatabase() {
        DeviceStorage.reset()
        YsDbManager.instance.init(mapOf(), RuntimeEnvironment.getApplication()) { _, _ -> }
        // The price adjustment of -0.50 is what makes the order rows' paid amount 3.00.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 901, sku = "Q-TEA", goodsName = "Tea", price = "3.50",
            adjustPriceVal = "-0.50", stock = 2, capacity = 5, slotStatus = 0, cabinetNo = 0,
            categoryList = listOf(Category(1, "drinks"))))
    }

    @After
    fun removeRows() {
        // Only this test's slots are removed, because the database is shared by the process.
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in 901..904 })
    }

    /** What the dispense flow stores for one shipped item (ComponentControllerBase.insetShipOrderInfo). */
    private fun shipped(orderNo: String, sub: String, slotNo: Int) = OrderShip(orderNo = orderNo, subOrderNo = sub,
        deliveryId = sub, slotNo = slotNo, machineId = "M9", orderType = "0", payStatus = 1, result = 1,
        payMethod = "IPay88", uploadStatus = 0, count = 1)

    @Test
    fun orderRowsAreCompletedFromTheSlotAndReadBackByEachNumber() {
        // rows without machine, slot or delivery id, or of an unknown slot, are refused
        assertEquals(-1L, repo.insertOrUpdateOrderShip(shipped("Q1", "Q1-1", 901).apply { machineId = "" }))
        // Slot 999 is not in the table.
        assertEquals(-1L, repo.insertOrUpdateOrderShip(shipped("Q1", "Q1-1", 999)))
        // shipped() also uses the sub order number as delivery id, so both are empty here.
        assertEquals(-1L, repo.insertOrUpdateOrderShip(shipped("Q1", "", 901)))
        assertEquals(-1L, repo.insertOrUpdateOrderShip(shipped("Q1", "Q1-1", 901).apply { payMethod = null }))

        // A good insert returns a positive row id; refused ones return -1.
        assertTrue(repo.insertOrUpdateOrderShip(shipped("Q1", "Q1-1", 901))!! > 0)
        val row = repo.getOrderShipFromSubOrderNo("Q1-1")!!
        assertEquals("goods filled from the slot", "Q-TEA", row.sku)
        assertEquals("Tea", row.goodsName)
        assertEquals("3.50", row.price)
        // 3.50 + (-0.50) = 3.00.
        assertEquals("paid amount is the price plus the slot's adjustment", "3.00", row.payAmount)
        assertEquals("901", row.slotName)
        assertEquals("biz number defaults to the delivery id", "Q1-1", row.bizNo)
        assertEquals("Q1-1", repo.getOrderShipFromBizNo("Q1-1")!!.subOrderNo)

        // the dispense result is written back onto the row read by its sub order number (no second row)
        repo.insertOrUpdateOrderShip(repo.getOrderShipFromSubOrderNo("Q1-1")!!.apply { shipResult = 2 })
        // Still one row: the update matched the existing sub order number.
        assertEquals(1, repo.getOrderShipFromOrderNo("Q1")!!.size)
        val done = repo.getOrderShipFromDeliveryId("Q1-1")!!
        assertEquals(2, done.shipResult)
        // Fields the update did not change, like the pay method, stay as written.
        assertEquals("IPay88", done.payMethod)

        // a cart order: two rows under one order number, found by it and in all orders
        repo.insertOrUpdateOrderShip(shipped("Q1", "Q1-2", 901))
        assertEquals(setOf("Q1-1", "Q1-2"), repo.getOrderShipFromOrderNo("Q1")!!.map { it.subOrderNo }.toSet())
        assertEquals(2, repo.getOrderShipAll().count { it.orderNo == "Q1" })
        // An unknown sub order number gives null, not an exception.
        assertNull(repo.getOrderShipFromSubOrderNo("Q1-3"))

        // upload: an order is handed over only when all its rows are ready (status 1); status 2 is uploaded
        assertFalse(repo.isHasOrderShipWithUploadStatus("Q1"))
        repo.getOrderShipFromOrderNo("Q1")!!.forEach { it.uploadStatus = 1; repo.insertOrUpdateOrderShip(it) }
        // Waiting orders are keyed by order number, with all their rows.
        assertEquals(setOf("Q1-1", "Q1-2"), repo.getOrderShipFinishWaitUpload()["Q1"]!!.map { it.subOrderNo }.toSet())
        repo.getOrderShipFromOrderNo("Q1")!!.forEach { it.uploadStatus = 2; repo.insertOrUpdateOrderShip(it) }
        assertTrue(repo.isHasOrderShipWithUploadStatus("Q1"))
        // Once every row is at status 2, the order leaves the waiting list.
        assertFalse("Q1" in repo.getOrderShipFinishWaitUpload())
    }

    @Test
    fun goodsAreFoundBySkuWithTheirSlotsAndStock() {
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 902, sku = "Q-TEA", goodsName = "Tea", price = "3.50", stock = 3,
            capacity = 5, slotStatus = 0, categoryList = listOf(Category(1, "drinks"))))
        // Slot 903 is in status 3 with an error code, so it must not count as available.
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 903, sku = "Q-TEA", goodsName = "Tea", price = "3.50", stock = 4,
            capacity = 5, slotStatus = 3, errCode = "12"))
        repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = 904, sku = "Q-GUM", goodsName = "Gum", price = "1", stock = 1,
            capacity = 5, slotStatus = 0, lastShipTimestamp = 1))

        // a new commodity needs name, sku and price; an update keeps the fields it does not name
        assertNull(repo.insertOrUpdateCommodity(Commodity(sku = "Q-GUM", goodsName = "Gum")))
        assertNotNull(repo.insertOrUpdateCommodity(Commodity(sku = "Q-GUM", goodsName = "Gum", price = "1", age = 18)))
        // Only the price is named; the age 18 stored above must survive.
        repo.insertOrUpdateCommodity(Commodity(sku = "Q-GUM", price = "1.20"))
        val gum = repo.getCommodityFromSku("Q-GUM")!!
        assertEquals("age checked before dispensing", 18, gum.age)
        assertEquals("1.20", gum.price)
        assertEquals(listOf(904), repo.getCommoditySlotList("Q-GUM")!!.slotInfoList!!.map { it.slotNo })
        // the dispense dialog's slot with its goods
        val slotGoods = repo.getSlotCommodityBySlotNo(904)!!
        assertEquals(904, slotGoods.slotInfo!!.slotNo)
        assertEquals(18, slotGoods.commodity!!.age)

        // buying by goods: only working slots with stock count and are handed out
        assertEquals(5, repo.getGoodsCountAvailabBySku("Q-TEA"))
        val three = repo.getSlotInfoAvailabBySku("Q-TEA", 3, 1)
        // One entry per unit: 901 until its stock of 2 is used, then 902.
        assertEquals(listOf(901, 901, 902), three.map { it.slotNo })
        // Only 5 units exist, so a request for 9 returns fewer entries.
        assertTrue(repo.getSlotInfoAvailabBySku("Q-TEA", 9, 1).size < 9)

        // the goods list groups the slots of one sku and price and sums their stock
        val tea = repo.getListCommoditySlotList().single { it.sku == "Q-TEA" }
        // The goods list sums every slot, faulted 903 included: 2 + 3 + 4 = 9.
        assertEquals(9, tea.stock)
        assertEquals(setOf("901", "902", "903"), tea.slotNames!!.split(",").toSet())
        // Several tea slots share the category, hence distinct.
        assertEquals(listOf("Q-TEA"), repo.getCommoditySlotsListGroupByCategory()["drinks"]!!.map { it.sku }.distinct())
        assertEquals("Q-GUM", repo.getCommoditySlotBySlotName("904")!!.sku)
    }
}
