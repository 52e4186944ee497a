package com.ys.driver.machine.spring.spring256

import android.app.Application
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsStatus
import com.ys.driver.machine.common.mdb.fivinch.ProtocolLogicMdb5Inch
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IListener
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import kotlinx.coroutines.Job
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
        val config = CabinetConfig(0, 100, 10, 1)
        val listener = object : IListener {
            override fun call(map: Map<String, Any>): Map<String, Any> = emptyMap()
            override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener) = false
            override fun sendMessage(map: Map<String, Any>) = true
        }
        val logic = YsProtocolLogicSpring256(
            0, config, YsDriveParamsSpring256(app), YsErrCodeSpring256(app), YsStatus(), 256, 0,
            YsParseCmd(), ProtocolEventCmdsSpring256(1, config), DriveUpgrade(), listener, port, null
        )
        try {
            logic.init(app)
            val cabinet = logic.getDriverInfo().driverInfoBaseMap[0]!!
            val deadline = System.currentTimeMillis() + 3000
            while (cabinet.tempMap[0] == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

            assertEquals("5", cabinet.tempMap[0])
            assertTrue(cabinet.isSerialPortConnect)
            val heartbeat = board.frames[0]
            assertEquals("status query to board 1", listOf(0x00, 1), listOf(heartbeat[3].toInt(), heartbeat[4].toInt()))
            assertTrue("the board keeps being polled after an answer", board.awaitFrames(2, 2500))
        } finally {
            // deInit is not implemented for this board: stop its heartbeat loop directly
            (ProtocolLogicMdb5Inch::class.java.getDeclaredField("driverJob").apply { isAccessible = true }.get(logic) as Job?)?.cancel()
            port.close()
            board.close()
        }
    }
}
