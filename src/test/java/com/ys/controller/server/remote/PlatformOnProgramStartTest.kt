package com.ys.controller.server.remote

import com.sun.net.httpserver.HttpServer
import com.ys.background.viewmodel.AndroidVersionViewModel
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.controller.update.RemoteUpdateController
import com.ys.controller.update.UpdateVersionControl
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.service.config.YsDataManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.waitFor
import com.ys.vending.common.YsApp
import com.ys.vending.common.viewmodel.InitConfigViewModel
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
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

/**
 * The platform's messages on the program's own start (YsApp from the manifest, the first-start setup saved on
 * the vending board stand-in's port): the server component logs in to the platform stand-in; a remote order is
 * dispensed, a remote lock stops sales, a new version reaches the update. Slots 64-65 are this test's own.
 * The program is built once per process: this class runs in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class PlatformOnProgramStartTest {
    companion object {
        private val board = BoardStandIn("platform")
        private lateinit var server: PlatformServerStandIn

        @BeforeClass @JvmStatic
        fun startStandIns() { DeviceStorage.mount(); board.start(); server = PlatformServerStandIn() }

        @AfterClass @JvmStatic
        fun stopStandIns() { board.close(); server.stop() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as YsApp
    private val repo get() = YsDbManager.instance.ysRepository
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        // the board reports idle and confirms every other command by echoing it
        board.serve { YsProtoCrcCmd.getCmd((it[3].toInt() or 0x80).toByte(), it[4], it[5],
            if (it[3].toInt() == 0x00) byteArrayOf(0, 0, 0, 0) else it.copyOfRange(6, it.size - 3)) }
        YsDataManager.setServerIp(server.host)
        YsDataManager.setPortNumber(server.port.toString())
        PayServerStandIn.reset()
        PayServerStandIn.install(app)
        waitFor("database opened") { YsAppCommon.initDbComplete.value }
        if (YsManager.instance.componentController == null) {
            // the first-start setup on the board's port, saved: the program starts its components
            InitConfigViewModel.instance.configDatas[14].value = board.devicePath
            InitConfigViewModel.instance.saveConfig { }
        }
        waitFor("started and logged in to the platform", 20000) { YsManager.instance.componentController != null && BaseRepository.isLogin }
        listOf(64, 65).forEach { repo.insertOrUpdateSlotInfo(SlotInfo(slotNo = it, slotName = "${it}sku", sku = "$it",
            goodsName = "goods $it", price = "1", stock = 5, capacity = 9, slotStatus = 0, errCode = "0")) }
    }

    @After
    fun tearDown() {
        repo.deleteSlotInfoList(repo.getSlotInfoAll().filter { it.slotNo in 64..65 })
        PayServerStandIn.reset()
    }

    @Test
    fun remoteOrderIsStoredAndDispensedByTheBoard() {
        board.frames.clear()
        val orderNo = "P$now"
        server.push(3201, """{"Mid":"${server.mid}","TransId":"T-o","OrderNo":"$orderNo","Extra":"","TimeSp":$now,"Orders":""" +
                """[{"Slot":64,"SKU":"64","Price":1,"PayType":"WeChat","SubOrderNo":"$orderNo-1","DeliveryId":"D$now","Extra":"","CounterNo":1}]}""")
        waitFor("order stored") { repo.getOrderShipFromSubOrderNo("$orderNo-1") != null }
        assertEquals("64sku", repo.getOrderShipFromSubOrderNo("$orderNo-1")!!.slotName)
        waitFor("ship command for slot 64") { board.frames.toList().any { it[3].toInt() == 0x01 && it[6].toInt() == 0 && it[7].toInt() == 64 } }
    }

    @Test
    fun remoteLockStopsSalesUntilUnlocked() {
        val shop = ShopViewModel.instance
        val slot = repo.getSlotInfo(65)!!
        fun canOrder() = shop.checkOrderStatus(app, shop.getSlotStatusString(slot.slotStatus, slot.errCode, slot.stock, true), slot)
        fun lock(status: Int) = server.push(6216, """{"TransId":"T-l$status","CapabilityId":31,"Name":"lock","Parameters":""" +
                """["{\"LockStatus\":$status,\"LockReason\":\"audit\"}"],"Status":0,"TimeSp":$now,"Mid":"${server.mid}"}""")
        assertTrue(canOrder())
        lock(1)
        waitFor("sales stopped") { !canOrder() }
        lock(0)
        waitFor("sales again") { canOrder() }
    }

    @Test
    fun newVersionReachesTheUpdateAndTheVersionCheckEnds() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(200, 3); ex.responseBody.use { it.write("apk".toByteArray()) } }
            start()
        }
        try {
            // the platform orders an update (1203): acknowledged, downloaded and handed to the install
            server.replies[1203] = "{}"
            server.push(1203, """{"Mid":"${server.mid}","TransId":"T-up","TimeSp":$now,"Releases":{"Type":1,"VersionName":"2.0.1",""" +
                    """"ProgramName":"vending","DriveIndex":"","DownLoadUrl":"http://127.0.0.1:${http.address.port}/app-2.0.1.apk",""" +
                    """"CountNo":0,"VersionType":1,"Forced":0,"IsDemote":0}}""")
            val ack = JSONObject(checkNotNull(server.await(1203)) { "no 1203 acknowledgement" }.body)
            assertEquals(listOf("T-up", "1"), listOf(ack.getString("TransId"), ack.get("Status").toString()))
            // (the controller the program started does this: asking for it here would start one that reads the last order)
            waitFor("downloaded") { File("/mnt/sdcard/YsVending/app-2.0.1.apk").let { it.exists() && it.readText() == "apk" } }
            waitFor("update done") { RemoteUpdateController.getInstance().updateStatus.value == RemoteUpdateController.UpdateStatus.COMPLETED }

            // the version screen's "Upgrade to the Latest Version" (1204), answered by the platform: the latest version shows
            val screen = AndroidVersionViewModel.instance
            assertFalse(screen.newAppVersion.value == "2.0.2")
            server.replies[1204] = """{"Releases":{"Type":1,"VersionName":"2.0.2","ProgramName":"vending","DriveIndex":"",""" +
                    """"DownLoadUrl":"http://127.0.0.1:${http.address.port}/app-2.0.2.apk","CountNo":0,"VersionType":1,"Forced":0,"IsDemote":0}}"""
            UpdateVersionControl.getInstance().checkUpdateVersion()
            waitFor("latest version shown") { screen.newAppVersion.value == "2.0.2" }
        } finally {
            http.stop(0)
            File("/mnt/sdcard/YsVending/app-2.0.1.apk").delete()
        }
    }
}
