/*
 * Puts YsProtocolLogicSpring5001 in front of a board that answers each request with its command
 * byte ORed with 0x80 and four zero bytes. When the stray flag is set, the board's next answer
 * uses 0xA0 instead. One test checks that a stray answer yields no result and that the next query
 * is still answered. The other checks that a card payment through PayDevice on this logic is
 * refused at once and sends nothing.
 */
package com.ys.driver.machine.spring.spring5001

import android.app.Application
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.pay.CashCardInfo
import com.ys.driver.common.pay.PayDevice
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsProtocolEventCmds
import com.ys.driver.machine.common.YsStatus
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The spring board 5001 (CRC frames) as YsDriverManager builds its protocol logic, the board played by
 * [BoardStandIn].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Spring5001BoardTest {
    private lateinit var board: BoardStandIn
    private lateinit var port: YsSerialPort
    private lateinit var logic: YsProtocolLogicSpring5001
    /** The board's next answer is a frame no request asks for (0xA0). */
    private val stray = AtomicBoolean(false)
    private val results = CopyOnWriteArrayList<Map<*, *>>()
    private val onResult = IResultListener { results.add(it!!); true }

    @Before
    fun setUp() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsDataStore.init(app)
        board = BoardStandIn("spring5001").start().serve {
            // getAndSet makes only one answer stray; otherwise a 0x00 request gets 0x80.
            val cmd = if (stray.getAndSet(false)) 0xA0 else (it[3].toInt() or 0x80)
            YsProtoCrcCmd.getCmd(cmd.toByte(), it[4], it[5], byteArrayOf(0, 0, 0, 0))
        }
        // Opens the serial port at the board's device path at 9600 baud.
        port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        val config = CabinetConfig(0, 100, 10, 1)
        val listener = object : IListener {
            override fun call(map: Map<String, Any>): Map<String, Any> = emptyMap()
            override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener) = false
            override fun sendMessage(map: Map<String, Any>) = true
        }
        // Built with the same collaborators YsDriverManager passes; init is not called, so only
        // the tests' requests reach the board.
        logic = YsProtocolLogicSpring5001(0, config, YsDriveParamsSpring5001(app), YsErrCodeSpring5001(app), YsStatus(), 5001, 0,
            YsParseCmd(), YsProtocolEventCmds(1, config), DriveUpgrade(), listener, port, null)
    }

    @After
    fun tearDown() {
        port.close()
        board.close()
    }

    @Test
    fun strayFrameIsDroppedAndTheNextCommandIsAnswered() {
        stray.set(true)
        // The first query gets the 0xA0 answer.
        logic.reqQueryStatus(1, mutableMapOf("sTransId" to "q1"), onResult)
        assertTrue(board.awaitFrames(1, 2000))
        // The second query is sent once the board has received the first.
        logic.reqQueryStatus(1, mutableMapOf("sTransId" to "q2"), onResult)

        assertTrue("the next command is answered", waitFor(4000) { results.isNotEmpty() })
        assertEquals(listOf("q2", "0"), listOf(results[0]["sTransId"], results[0]["sErrCode"]))
        // At this point the only result is q2's; the stray answer to q1 produced none.
        assertEquals(1, results.size)
    }

    @Test
    fun cardPayIsRefusedAtOnceSinceTheBoardHasNoPayFrame() {
        // PayDevice is bound to this logic, so it uses this logic's request commands.
        val pay = PayDevice(false, CashCardInfo()).apply { initPayDevice(RuntimeEnvironment.getApplication(), logic) }
        pay.reqPay("card", "p1", "o1", 60, "2.50", mutableMapOf("iSlotNo" to 3), onResult)

        // Read right after reqPay returns with no wait: the refusal (message type 50, S105,
        // iResultCode 1) reaches the listener during the call itself.
        assertEquals(listOf(50, "p1", "S105", 1), listOf(results[0]["iMsgType"], results[0]["sTransId"], results[0]["sErrCode"],
            (results[0]["dataMap"] as Map<*, *>)["iResultCode"]))
        // Gives any frame that might have been written 200 ms to reach the board before checking
        // that none arrived.
        Thread.sleep(200)
        assertTrue("nothing sent", board.frames.isEmpty())
    }
}
