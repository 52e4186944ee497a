/*
 * Runs YsProtocolLogicLifter2060 against a scripted board over a serial port and checks both the
 * frames the board receives and the results the logic reports. The board's replies come from
 * `answer`, which reads the volatile fields status, errCode, statusAfterShip and shipSeen; each
 * test sets these before it calls the logic. Results from IResultListener collect in results, and
 * maps pushed through the global listener's sendMessage collect in messages. init is never called,
 * so board.frames holds only the frames that each test's own calls cause, and the tests count
 * frames on that basis.
 */
package com.ys.driver.machine.lifter

import android.app.Application
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsProtocolEventCmds
import com.ys.driver.machine.common.YsStatus
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.shipOrder
import com.ys.testsupport.shipStatuses
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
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
 * The lifter board (driver type 2060) as YsDriverManager wires it: its protocol logic on the serial port
 * named by the board's device path, the board played by [BoardStandIn] on the other end of a pty pair.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Lifter2060BoardTest {
    /**
     * The board address goes into the cabinet config and into every ship and query call, and every
     * request carries it in byte 4.
     */
    private val boardId = 1
    private lateinit var board: BoardStandIn
    private lateinit var port: YsSerialPort
    private lateinit var logic: YsProtocolLogicLifter2060

    /** What the board answers to a status query (0x00): status byte and 16-bit error code. */
    @Volatile private var status = 0
    /**
     * Sent as two bytes, high byte first; 240 goes out as 0x00, 0xF0.
     */
    @Volatile private var errCode = 0
    /** Status answers given once each after the ship frame, before [status] again. */
    private val statusAfterShip = ArrayDeque<Int>()
    /**
     * Until the ship frame arrives, statusAfterShip is left alone and status queries get [status].
     */
    @Volatile private var shipSeen = false
    /**
     * Each map is copied into a new HashMap before it is stored.
     */
    private val messages = CopyOnWriteArrayList<Map<String, Any>>()
    private val results = CopyOnWriteArrayList<Map<*, *>>()
    private val onResult = IResultListener { results.add(it!!); true }

    /**
     * Only sendMessage records anything; call answers with an empty map and callAsyn with false.
     */
    private val globalListener = object : IListener {
        override fun call(map: Map<String, Any>): Map<String, Any> = emptyMap()
        override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener): Boolean = false
        override fun sendMessage(map: Map<String, Any>): Boolean { messages.add(HashMap(map)); return true }
    }

    /**
     * The answer echoes the request's address and serial number (bytes 4 and 5), and each Int is
     * cut to one byte.
     */
    private fun frame(cmd: Int, request: ByteArray, vararg data: Int) =
        YsProtoCrcCmd.getCmd(cmd.toByte(), request[4], request[5], ByteArray(data.size) { data[it].toByte() })

    /** The board: answers status, ship, clear-fault and parameter queries the way the lifter board frames them. */
    private fun answer(request: ByteArray): ByteArray? {
        // Every request the logic writes has to pass the CRC frame check.
        assertTrue("program sent a malformed frame", YsProtoCrcCmd.isVerifyCmd(request))
        return when (request[3].toInt()) {
            0x00 -> {
                // With statusAfterShip = [1] and status 0, the first query after the ship frame
                // gets 1, and every later query gets 0.
                val s = (if (shipSeen) synchronized(statusAfterShip) { statusAfterShip.removeFirstOrNull() } else null) ?: status
                // Layout: status byte, a zero byte, then the error code; errCode 31 goes out as
                // 0x00, 0x1F.
                frame(0x80, request, s, 0, errCode shr 8, errCode and 0xFF)
            }
            // The ship frame is accepted, and from now on queued statuses are served first.
            0x01 -> { shipSeen = true; frame(0x81, request, 0, 0, 0, 0) }
            // Clearing the fault resets errCode, so later status answers carry no error.
            0x02 -> { errCode = 0; frame(0x82, request, 0, 0, 0, 0) }
            // parameter 501: temperature -3 (0xFFFD) and door open (1); any other: 1234
            0x03 -> if (request[6].toInt() == 0x01 && request[7] == 0xF5.toByte()) {
                // Address 0x01F5 (501), two values: 0xFFFD, which reads as -3 as a signed 16-bit
                // value, and 0x0001.
                frame(0x83, request, 0x01, 0xF5, 2, 0xFF, 0xFD, 0x00, 0x01)
            } else {
                // Any other address is echoed back with one value, 0x04D2 = 1234; address 300
                // arrives as 0x01, 0x2C.
                frame(0x83, request, request[6].toInt() and 0xFF, request[7].toInt() and 0xFF, 1, 0x04, 0xD2)
            }
            else -> null
        }
    }

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.init(app)
        YsDataStore.clearData()
        // The board's thread answers each incoming frame through `answer`.
        board = BoardStandIn("lifter2060").start().serve { answer(it) }
        port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        val config = CabinetConfig(0, 100, 10, boardId)
        // This constructor call wires the same collaborators that YsDriverManager gets, on the
        // port opened to the board.
        logic = YsProtocolLogicLifter2060(
            0, config, YsDriveParamsLifter2060(app), YsErrCodeLifter2060(app), YsStatus(), 2060, 0,
            YsParseCmd(), YsProtocolEventCmds(boardId, config), DriveUpgrade(), globalListener, port, null
        )
    }

    @After
    fun tearDown() {
        port.close()
        board.close()
        YsDataStore.clearData()
    }

    /**
     * Expected sequence: status idle, ship, status busy (queued 1), status idle. The ship ends
     * only once the lifter is idle again.
     */
    @Test
    fun shipSendsSlotToBoardAndReportsDispensedOnceBoardIsIdleAgain() {
        statusAfterShip.add(1) // lifter still busy at the first query after the ship frame
        val (info, map) = shipOrder(12)
        logic.ship(boardId.toByte(), map, onResult)

        assertTrue(waitFor(3000) { shipStatuses(results).contains(4) })
        val frames = board.frames.toList()
        // The frames are: the status check before the ship, the ship frame, and two status polls.
        assertEquals(listOf(0x00, 0x01, 0x00, 0x00), frames.map { it[3].toInt() })
        assertTrue(frames.all { it[4].toInt() == boardId })
        // ship frame: slot address 12 (high byte first), ship type 0
        assertArrayEquals(byteArrayOf(0, 12, 0), frames[1].copyOfRange(6, 9))
        assertFalse("the busy answer is asked again with a new sn", frames[2][5] == frames[3][5])
        assertEquals(listOf(1, 1, 2, 4), shipStatuses(results))
        assertEquals(9, results[2]["iTransProgress"])
        assertTrue(info.hasFinished)
        assertFalse(logic.isShipping())
        // A successful ship adds nothing to the slot fault list.
        assertTrue(YsDataManager.getSlotFaultList().isEmpty())
    }

    @Test
    fun shipIsRefusedWhenBoardReportsBlockingErrorAndSlotIsMarkedFaulty() {
        // The status answer before the ship carries this code, so the logic stops there.
        errCode = 240 // a lifter fault that blocks shipping
        val (_, map) = shipOrder(7)
        logic.ship(boardId.toByte(), map, onResult)

        assertTrue(waitFor(3000) { shipStatuses(results).contains(4) })
        // Only the first status query reached the board.
        assertEquals("no ship frame after a refusing status", 1, board.frames.size)
        assertEquals(listOf(3, 4), shipStatuses(results))
        // The board's code is passed on as a decimal string in sErrCode.
        assertEquals("240", results[0]["sErrCode"])
        // The refused slot (7) is recorded as faulty.
        assertEquals(listOf(7), YsDataManager.getSlotFaultList())
        assertFalse(logic.isShipping())
    }

    @Test
    fun silentBoardEndsShipAsFailedWithReceiveTimeout() {
        // Replaces the answer function, so no request gets a reply.
        board.serve { null }
        val (_, map) = shipOrder(3)
        logic.ship(boardId.toByte(), map, onResult)

        assertTrue(waitFor(4000) { results.isNotEmpty() })
        assertEquals(listOf(3), shipStatuses(results))
        assertEquals("S103", results[0]["sErrCode"])
        // Only the first status query is sent; the ship frame never goes out, and the receive
        // timeout (S103) ends the ship within 4 s.
        assertEquals(1, board.frames.size)
        // A timed-out ship marks its slot (3) as faulty as well.
        assertEquals(listOf(3), YsDataManager.getSlotFaultList())
        assertFalse(logic.isShipping())
    }

    @Test
    fun pollReadsCabinetTemperatureAndDoor() {
        // One poll round is run directly, with no init and no background loop.
        runBlocking { logic.loopRun(1) }

        // The logic sends at least two messages to the global listener, and the temperature and
        // door state come in the last one.
        assertTrue(waitFor(3000) { messages.size >= 2 })
        val query = board.frames[0]
        assertEquals(0x03, query[3].toInt())
        assertArrayEquals("parameter 501, two values", byteArrayOf(0x01, 0xF5.toByte(), 2), query.copyOfRange(6, 9))
        val last = messages.last()
        // The 0xFFFD answer arrives as a Short -3, which shows the value is read as signed.
        assertEquals((-3).toShort(), last["iTemp"])
        assertEquals(1, last["iDoorStatus"])
    }

    @Test
    fun statusAndParameterQueriesAndFaultClearCarryTheBoardsAnswer() {
        // Status 2 and error 31 are both handed back by the status query.
        status = 2 // goods waiting at the pickup port
        errCode = 31
        logic.reqQueryStatus(boardId.toByte(), mutableMapOf("sTransId" to "q1"), onResult)
        assertTrue(waitFor(3000) { results.size == 1 })
        assertEquals(2, (results[0]["dataMap"] as Map<*, *>)["iStatus"])
        assertEquals("31", results[0]["sErrCode"])

        logic.reqQueryParams(boardId.toByte(), mutableMapOf("sTransId" to "q2", "iParamsAddr" to 300, "iParamsCount" to 1), onResult)
        assertTrue(waitFor(3000) { results.size == 2 })
        // Address 300 is answered by the generic branch, so its value is 1234.
        assertEquals(listOf(YsParamsKeyValue("300", "1234")), (results[1]["dataMap"] as Map<*, *>)["paramsKVListInt"])

        logic.reqClearFaultInfo(boardId.toByte(), mutableMapOf("sTransId" to "c1"), onResult)
        assertTrue(waitFor(3000) { results.size == 3 })
        // The status and parameter queries used frames 0 and 1, so the clear-fault request is
        // frame 2.
        assertEquals(0x02, board.frames[2][3].toInt())
        assertEquals(10, results[2]["iMsgType"])
        // The clear-fault answer carries only zeros, so the result reports error "0".
        assertEquals("0", results[2]["sErrCode"])
    }
}
