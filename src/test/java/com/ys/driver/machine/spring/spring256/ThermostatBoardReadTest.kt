/*
 * Runs three parameter reads through YsProtocolLogicSpring256 against a board whose 0x03 answer
 * carries JSON with PWRRESULT and PRESDATA. The flag thermostatAnswers switches that answer off
 * for the second read. Each read is a reqQueryParams call with message type 7, data format 2 and a
 * JSON request, and its result is collected in results. The checks are that the request JSON
 * reaches the board unchanged, that the answer JSON comes back unchanged, that silence ends as a
 * receive failure, and that a later read still succeeds.
 */
package com.ys.driver.machine.spring.spring256

import android.app.Application
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.seriport.YsSerialPortManager
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The temperature controller the program reads (TempControllerBoard: the thermostat behind the 256 board,
 * extended device 130), reached with the request DriverBase.queryParamsJson and Cabinet build for
 * TempControllerBoard.queryBoxTemperature, the board played by [BoardStandIn].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThermostatBoardReadTest {

    @Test
    fun boxTemperatureReadComesBackAsTheControllersJsonAndSilenceAsReceiveFailure() {
        DeviceStorage.reset()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        // When false, parameter reads get no answer, while status queries still do.
        val thermostatAnswers = AtomicBoolean(true)
        // target 4, backlash 2, box 6, outside 20 (six registers from 41)
        val presData = "000400020000000600000014"
        val board = BoardStandIn("thermostat").start().serve {
            when (it[3].toInt()) {
                // Status queries get an idle answer with an empty JSON object.
                0x00 -> YsProtoCrcCmd.getCmd(0x80.toByte(), it[4], it[5], byteArrayOf(0) + "{}".toByteArray())
                0x03 -> if (thermostatAnswers.get()) YsProtoCrcCmd.getCmd(0x83.toByte(), it[4], it[5],
                    byteArrayOf(0) + """{"PWRRESULT":0,"PRESDATA":"$presData"}""".toByteArray()) else null
                else -> null
            }
        }
        val port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        val logic = spring256Logic(app, port)
        val results = CopyOnWriteArrayList<Map<*, *>>()
        // The JSON in sDataJsonStr is sent as the 0x03 payload to board 1 (the first argument).
        fun read(transId: String) = logic.reqQueryParams(1, mutableMapOf<String, Any>(
            "iMsgType" to 7, "iDataFormat" to 2, "sTransId" to transId,
            "sDataJsonStr" to """{"PWRDEV":130,"PWRIDX":0,"PWRADDR":41,"PWRCNT":6}"""
        )) { results.add(it!!); true }
        // Counts results rather than looking for a particular one; each read adds one.
        fun await(count: Int, ms: Long) = waitFor(ms) { results.size >= count }
        try {
            logic.init(app)
            read("r1")
            assertTrue(await(1, 3000))
            // The first 0x03 frame is picked out, which skips any status frames sent before it.
            val request = board.frames.first { it[3].toInt() == 0x03 }
            val asked = JsonParser.parseString(String(request.copyOfRange(6, request.size - 3))).asJsonObject
            assertEquals(listOf(130, 0, 41, 6), listOf("PWRDEV", "PWRIDX", "PWRADDR", "PWRCNT").map { asked[it].asInt })
            assertEquals(1, request[4].toInt())
            val first = results[0]
            // Message type and transaction id come back as given, and sErrCode "0" marks success.
            assertEquals(listOf(7, "r1", "0"), listOf(first["iMsgType"], first["sTransId"], first["sErrCode"]))
            // what TempControllerBoard parses: PWRRESULT and PRESDATA
            val answer = JsonParser.parseString((first["dataMap"] as Map<*, *>)["sDataJsonStr"] as String).asJsonObject
            assertEquals(0, answer["PWRRESULT"].asInt)
            assertEquals(presData, answer["PRESDATA"].asString)

            // a silent controller: the read ends as a receive failure, and the next one is still sent
            thermostatAnswers.set(false)
            read("r2")
            // A silent controller yields sErrCode S102 with iResultCode 1 within 4 s.
            assertTrue(await(2, 4000))
            assertEquals(listOf("r2", "S102", 1), listOf(results[1]["sTransId"], results[1]["sErrCode"],
                (results[1]["dataMap"] as Map<*, *>)["iResultCode"]))
            thermostatAnswers.set(true)
            // After the failure, the next read is still sent and answered.
            read("r3")
            assertTrue(await(3, 3000))
            assertEquals("0", results[2]["sErrCode"])
        } finally {
            // Cleanup runs in finally, so the port and board are closed even when an assertion
            // fails.
            logic.deInit()
            port.close()
            board.close()
        }
    }
}
