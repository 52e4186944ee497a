package com.ys.driver

import android.app.Application
import com.google.gson.JsonParser
import com.ys.controller.business.driver.DriverListener
import com.ys.controller.business.driver.YsDriver
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.manager.YsDriverManager
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.ExPayDeviceInfo
import com.ys.service.config.YsDataStore
import com.ys.service.driver.IDriverService
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import com.ys.tools.utils.ClassUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pay requests of the driver (DriverBase -> ComponentDriver) reach the pay device YsDriverManager builds on
 * the 5-inch MDB board (CabExPayDeviceInfo@jsa: a pay device on the board, not an external one): card pay, the
 * refund and the return of the bill in escrow go out as the board's 05 frames, and its 0x85 answers come back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentDriverPayDeviceTest {
    private val board = BoardStandIn("paydevice")

    /**
     * Skips the first 6 bytes and the last 3 of the frame and parses what lies between as a JSON
     * object.
     */
    private fun json(frame: ByteArray) = JsonParser.parseString(String(frame.copyOfRange(6, frame.size - 3))).asJsonObject

    /** The board: status idle to 0x00, every 05 request done (OPTSTA 0) to 0x85. */
    private fun answer(request: ByteArray): ByteArray? {
        // Byte 3 is the frame type; any type other than 0x00 and 0x05 gets no answer.
        val data = when (request[3].toInt()) {
            0x00 -> """{"TC":5}"""
            0x05 -> """{"OPT":${json(request)["OPT"].asInt},"OPTSTA":0}"""
            else -> return null
        }
        // The answer's type is the request's with its top bit set (0x00 gives 0x80, 0x05 gives
        // 0x85), bytes 4 and 5 are copied over, and the data starts with a 0 byte.
        return YsProtoCrcCmd.getCmd((request[3].toInt() or 0x80).toByte(), request[4], request[5], byteArrayOf(0) + data.toByteArray())
    }

    private fun rebuildMachine() {
        // There may be no machine to shut down yet, so a failure here is ignored.
        runCatching { YsDriverManager.instance.machine.deInit() }
        // Clearing the private m_bIsInited flag makes the next init build the machine again.
        YsDriverManager::class.java.getDeclaredField("m_bIsInited").apply { isAccessible = true }.setBoolean(YsDriverManager.instance, false)
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: IDriverService

    @Before
    fun setUp() {
        DeviceStorage.reset()
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        board.start().serve { answer(it) }
        rebuildMachine()
        service = ClassUtils.createAPIInstance("com.ys.driver.ComponentDriver") as IDriverService
    }

    @After
    fun tearDown() {
        rebuildMachine()
        // Closes the port the driver opened on the board's path at 9600 baud.
        YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)?.close()
        board.close()
        YsDataStore.clearData()
    }

    @Test
    fun cardPayRefundAndEscrowReturnReachThePayDeviceOnTheBoard() {
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 256, 1, 100, 100, 10, 0, 6,
            listOf(BoardInfo(boardId = 1, driverType = 256, devicePath = board.devicePath)))))
        YsDataStore.putData("CabExPayDeviceInfo@jsa", listOf(ExPayDeviceInfo(type = 0)))
        service.init(app, emptyMap(), DriverListener())
        val driver = YsDriver(service)
        val results = CopyOnWriteArrayList<Map<*, *>>()
        // Every result map is collected, and the listener returns true.
        val collect = IResultListener { results += it!!; true }
        fun sent(opt: Int) = board.frames.filter { it[3].toInt() == 0x05 && json(it)["OPT"].asInt == opt }.map { json(it) }
        fun dataMap(i: Int) = results[i]["dataMap"] as Map<*, *>

        driver.reqPay(12, "Card5Inch", "t1", "o1", 60, "2.50", null, collect)
        assertTrue("card paid", waitFor(5000) { results.size == 1 })
        // One OPT 4 request, for slot 12 with the amount "2.50"; the result has message type 50
        // and pay result 3.
        assertEquals(listOf(12 to "2.50"), sent(4).map { it["SLNUM"].asInt to it["AMOUNT"].asString })
        assertEquals(listOf(50, 3), listOf(results[0]["iMsgType"], dataMap(0)["iPayResult"]))

        driver.reqRefund("Cash5Inch", "t2", "o1", "", "2.50", null, collect)
        assertTrue("refund answered", waitFor(5000) { results.size == 2 })
        // The refund is also sent as OPT 4, so two such frames now exist: the pay with OPTTYPE 0
        // and the refund with OPTTYPE 3.
        assertEquals(listOf(0, 3), sent(4).map { it["OPTTYPE"].asInt })
        assertEquals(listOf(51, 0), listOf(results[1]["iMsgType"], dataMap(1)["iResultCode"]))

        driver.reqTemporaryBillOut("t3", 0, null, collect)
        assertTrue("bill returned", waitFor(5000) { results.size == 3 })
        // Returning the bill in escrow goes out as OPT 8 with OPTTYPE 0.
        assertEquals(listOf(0), sent(8).map { it["OPTTYPE"].asInt })
        assertEquals(listOf("t3", 0), listOf(results[2]["sTransId"], dataMap(2)["iResultCode"]))
    }

    @Test
    fun initBeforeTheBoardSettingsAreStoredLeavesTheNextInitToBuildTheMachine() {
        // This init runs before any board settings are stored.
        service.init(app, emptyMap(), DriverListener())
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 256, 1, 100, 100, 10, 0, 6,
            listOf(BoardInfo(boardId = 1, driverType = 256, devicePath = board.devicePath)))))
        service.init(app, emptyMap(), DriverListener())
        // Only the second init, after the settings are stored, is expected to build a machine that
        // polls the board with 0x00 frames.
        assertTrue("the machine built on the stored board polls it", waitFor(5000) { board.frames.any { it[3].toInt() == 0x00 } })
        assertEquals(256, service.getDriverType(0, emptyMap()))
    }
}
