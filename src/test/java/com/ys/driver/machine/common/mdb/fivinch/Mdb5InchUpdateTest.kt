package com.ys.driver.machine.common.mdb.fivinch

import android.app.Application
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.machine.spring.spring256.spring256Logic
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The driver update of the MDB 5-inch protocol logic (the 256 board as YsDriverManager builds it): the file goes
 * to [BoardStandIn] in 256-byte frames (0x10), each after the board acknowledges the one before (0x90).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Mdb5InchUpdateTest {

    @Test
    fun fileIsSentFrameByFrameUntilTheBoardHasItAllAndASubBoardIsRefused() {
        // The update file must be on mounted device storage for the logic to read it.
        val storage = DeviceStorage.mount()
        val app = RuntimeEnvironment.getApplication()
        YsServiceManager.getInstance().init(app)
        // the board acknowledges frame n (0-based, first two payload bytes) with its number n + 1; status idle
        val board = BoardStandIn("mdb5update").start().serve {
            // Payload bytes 6 and 7 are the frame number. Only the low byte is raised, which is
            // enough for two frames.
            if (it[3].toInt() == 0x10) YsProtoCrcCmd.getCmd(0x90.toByte(), it[4], it[5], byteArrayOf(0, it[6], (it[7] + 1).toByte()))
            else YsProtoCrcCmd.getCmd(0x80.toByte(), it[4], it[5], byteArrayOf(0) + "{}".toByteArray())
        }
        val port = YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)!!
        val logic = spring256Logic(app, port)
        val results = CopyOnWriteArrayList<Map<*, *>>()
        val onResult = IResultListener { results.add(it!!); true }
        // 300 bytes make two 256-byte frames: 256 + 44.
        val file = File(storage, "ys_updata_drive_256.bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        try {
            logic.init(app)
            logic.reqDriverUpdate(1, mutableMapOf("sTransId" to "u1", "sFilePath" to file.path), onResult)

            assertTrue(waitFor(5000) { results.any { (it["dataMap"] as Map<*, *>)["iResultCode"] == 0 } })
            val frames = board.frames.filter { it[3].toInt() == 0x10 }
            // Bytes 6 to 9 are the frame number and the frame count, two bytes each.
            assertEquals("two frames, numbered 0 and 1 of 2", listOf(listOf(0, 0, 0, 2), listOf(0, 1, 0, 2)),
                frames.map { f -> (6..9).map { f[it].toInt() } })
            // the file's last 44 bytes, then FF up to 256
            assertEquals(listOf(299.toByte(), 0xFF.toByte()), listOf(frames[1][10 + 43], frames[1][10 + 44]))
            assertEquals(listOf(9, 0), results.map { (it["dataMap"] as Map<*, *>)["iResultCode"] })
            // The upgrade has ended once the board acknowledged the last frame.
            assertFalse(logic.getDriveUpgrade()!!.isUpgrading())

            // this protocol has no sub-board update: answered at once, nothing sent
            logic.reqDriverUpdate(1, mutableMapOf("sTransId" to "u2", "sFilePath" to file.path, "iSubGroupId" to 2), onResult)
            // Answered at once as the third result, without touching the board.
            assertEquals(listOf("u2", "S105"), listOf(results[2]["sTransId"], results[2]["sErrCode"]))
            // No 0x10 frame beyond the first upload's two.
            assertEquals(2, board.frames.count { it[3].toInt() == 0x10 })
        } finally {
            logic.deInit()
            port.close()
            board.close()
        }
    }
}
