package com.ys.controller.aboutSerialPort

import android.app.Application
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The back office's serial check and serial debug tool: a probe frame to the board named in the serial settings, its answer shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadSerialStatusTest {

    private fun check(path: String, writeHex: String? = null): List<SerialResult> {
        val results = mutableListOf<SerialResult>()
        // run() is called directly, so the results are all in when check returns.
        ReadSerialStatus(path, "9600", SpringAction("NONE", 1), object : ReadSerialStatus.IResult {
            override fun onResult(result: SerialResult) { results.add(result) }
        }, writeHex).run()
        return results
    }

    @Test
    fun boardThatAnswersIsReportedAndAMissingPortFails() {
        DeviceStorage.reset()
        YsServiceManager.getInstance().init(RuntimeEnvironment.getApplication())
        BoardStandIn("serialcheck").start().use { board ->
            // a driver-info answer (0x89) to whatever the program asks
            board.serve { YsProtoCrcCmd.getCmd(0x89.toByte(), it[4], it[5], byteArrayOf(1, 2)) }

            val probe = check(board.devicePath)
            assertEquals(1, probe.size)
            assertTrue(probe[0].success())
            assertEquals("Communication normal", probe[0].message())
            assertArrayEquals("the probe is the board's driver-info query", YsProtoCrcCmd.getCmd(0x09, 0, 0, null), board.frames[0])

            // the debug tool sends the operator's hex and shows the answer as hex
            val status = YsProtoCrcCmd.getCmdQueryStatus(1, 5)
            // The debug tool gets the status query for 1, 5 as hex text.
            val debug = check(board.devicePath, Bytes.toHex(status, 0, status.size))
            assertTrue(debug.single().success())
            // With 2 data bytes the answer frame is 11 bytes long.
            assertEquals(Bytes.toHex(YsProtoCrcCmd.getCmd(0x89.toByte(), 1, 5, byteArrayOf(1, 2)), 0, 11), debug[0].message())
        }

        // No port at this path: exactly one result, a failure.
        val missing = check("/tmp/ysboard-no-such-port")
        assertFalse(missing.single().success())
    }
}
