package com.ys.driver.machine.common.mdb.fivinch

import android.app.Application
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.machine.spring.spring256.YsProtocolLogicSpring256
import com.ys.driver.machine.spring.spring256.spring256Logic
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.shipOrder
import com.ys.testsupport.shipStatuses
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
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
 * Dispensing through the MDB 5-inch protocol logic (JSON frames; the 256 cabinet board as YsDriverManager
 * builds it), the board played by [BoardStandIn]. Its first heartbeat stays unanswered in both tests: the
 * receive timeout must leave the port's write loop running.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Mdb5InchShipTest {
    private lateinit var board: BoardStandIn
    private lateinit var port: YsSerialPort
    private lateinit var logic: YsProtocolLogicSpring256
    /** The board stays silent to the frames up to this count (all of them at first). */
    @Volatile private var silentUpTo = Int.MAX_VALUE
    private val results = CopyOnWriteArrayList<Map<*, *>>()
    private val onResult = IResultListener { results.add(it!!); true }

    private fun json(frame: ByteArray) = JsonParser.parseString(String(frame.copyOfRange(6, frame.size - 3))).asJsonObject

    /** The board: status idle with cabinet temperature 5 to 0x00, ship accepted / dispensed to 0x01. */
    private fun answer(request: ByteArray): ByteArray? = if (board.frames.size <= silentUpTo) null else when (request[3].toInt()) {
        0x00 -> YsProtoCrcCmd.getCmd(0x80.toByte(), request[4], request[5], byteArrayOf(0) + """{"TC":5}""".toByteArray())
        0x01 -> YsProtoCrcCmd.getCmd(0x81.toByte(), request[4], request[5], byteArrayOf(0) + """{"RESULT":0}""".toByteArray())
        else -> null
    }

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        board = BoardStandIn("mdb5inch").start().serve { answer(it) }
        port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        logic = spring256Logic(app, port)
        logic.init(app)
        // Waits for the first heartbeat so it is the frame left silent before a test lowers
        // silentUpTo.
        assertTrue("first heartbeat sent", board.awaitFrames(1, 2000))
    }

    @After
    fun tearDown() {
        logic.deInit()
        port.close()
        board.close()
    }

    @Test
    fun shipIsSentAsJsonAndTheBoardsAnswersReportDispensed() {
        // Only the first heartbeat stays silent.
        silentUpTo = 1
        val (info, map) = shipOrder(112)
        logic.ship(1, map, onResult)

        assertTrue(waitFor(5000) { shipStatuses(results).contains(4) })
        // after the silent heartbeat: status query, ship, status query, ship result query
        val frames = board.frames.drop(1).take(4)
        assertEquals(listOf(0x00, 0x01, 0x00, 0x01), frames.map { it[3].toInt() })
        // Each frame must carry a new sn.
        assertEquals("each frame a new sn", 4, frames.map { it[5] }.toSet().size)
        val ship = json(frames[1])
        assertEquals(12, ship["SLNUM"].asInt) // slot 112 on a 100-slot cabinet
        // CMDSON 1 asks to ship; 0 in the later 0x01 frame asks for the result.
        assertEquals(1, ship["CMDSON"].asInt)
        assertEquals("150", ship["PAIDV"].asString)
        assertEquals("d-112", ship["ORDER"].asString)
        assertEquals(0, json(frames[3])["CMDSON"].asInt)
        // The ship ends on status 4, dispensed.
        assertEquals(listOf(1, 1, 2, 4), shipStatuses(results))
        assertEquals(9, results[2]["iTransProgress"])
        assertTrue(info.hasFinished)
        assertFalse(logic.isShipping())
    }

    @Test
    fun silentBoardEndsShipAsFailedAndThePortKeepsWorking() {
        // silentUpTo stays at its maximum, so no frame is answered.
        val (_, map) = shipOrder(3)
        logic.ship(1, map, onResult)

        // Allows for the receive timeout before the failed result.
        assertTrue(waitFor(6000) { results.isNotEmpty() })
        assertEquals(listOf(3), shipStatuses(results))
        // S103 is the code the silent board ends with.
        assertEquals("S103", results[0]["sErrCode"])
        assertFalse("no ship frame to a silent board", board.frames.any { it[3].toInt() == 0x01 })
        assertFalse(logic.isShipping())

        // the heartbeat goes on and reads the board once it answers
        silentUpTo = 0
        val cabinet = logic.getDriverInfo().driverInfoBaseMap[0]!!
        // TC 5 in the status answer shows up as cabinet temperature "5".
        assertTrue(waitFor(4500) { cabinet.tempMap[0] == "5" })
        assertTrue(cabinet.isSerialPortConnect)
    }
}
