/*
 * Starts YsProtocolLogicSpring256 with init against a board that answers every frame with status
 * idle and a JSON temperature. The test then checks that the cabinet's first temperature entry and
 * its connection flag are filled in from that answer. It also checks that the first frame is a
 * status query to board 1, and that polling goes on once an answer has arrived.
 */
package com.ys.driver.machine.spring.spring256

import android.app.Application
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.seriport.YsSerialPortManager
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The spring cabinet board (driver type 256, the MDB 5-inch protocol: status and JSON in each answer) as
 * YsDriverManager builds it, with [BoardStandIn] playing the board.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Spring256BoardTest {

    @Test
    fun heartbeatKeepsReadingCabinetTemperatureFromTheBoardsStatus() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        val board = BoardStandIn("spring256").start()
        // status idle (0), then the board's JSON: cabinet temperature 5 °C
        board.serve { YsProtoCrcCmd.getCmd(0x80.toByte(), it[4], it[5], byteArrayOf(0) + """{"TC":5}""".toByteArray()) }
        val port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        val logic = spring256Logic(app, port)
        try {
            logic.init(app)
            val cabinet = logic.getDriverInfo().driverInfoBaseMap[0]!!
            // Waits for the first temperature to arrive; the value itself is asserted on the next
            // line.
            waitFor { cabinet.tempMap[0] != null }
            assertEquals("5", cabinet.tempMap[0])
            assertTrue(cabinet.isSerialPortConnect)
            val heartbeat = board.frames[0]
            assertEquals("status query to board 1", listOf(0x00, 1), listOf(heartbeat[3].toInt(), heartbeat[4].toInt()))
            // A second frame within 2.5 s shows that the poll loop did not stop after the first
            // answer.
            assertTrue("the board keeps being polled after an answer", board.awaitFrames(2, 2500))
        } finally {
            // Cleanup runs in finally, so the port and board are closed even when an assertion
            // fails.
            logic.deInit()
            port.close()
            board.close()
        }
    }
}
