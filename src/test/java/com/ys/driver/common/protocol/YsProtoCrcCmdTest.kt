/*
 * Checks how YsProtoCrcCmd builds frames and how isVerifyCmd checks CRC, length and minimum size.
 */
package com.ys.driver.common.protocol

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Board frames: STX, length, cmd, id, sn, data, ETX, CRC16/Modbus high byte first. */
class YsProtoCrcCmdTest {
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun commandIsFramedWithLengthEtxAndCrc() {
        // The length bytes 0x00 0x03 count cmd, id and sn with no data, giving nine bytes in all.
        val frame = YsProtoCrcCmd.getCmd(0x09, 0x00, 0x00, null)
        assertArrayEquals(bytes(0x02, 0x00, 0x03, 0x09, 0x00, 0x00, 0x03, 0x5D, 0x3F), frame)
        assertTrue(YsProtoCrcCmd.isVerifyCmd(frame))
    }

    @Test
    fun replyWithBadCrcOrLengthIsRejected() {
        val frame = YsProtoCrcCmd.getCmd(0x01, 0x02, 0x07, bytes(0x10, 0x20))
        assertTrue(YsProtoCrcCmd.isVerifyCmd(frame))
        val badCrc = frame.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertFalse(YsProtoCrcCmd.isVerifyCmd(badCrc))
        assertTrue("without the CRC check only the layout counts", YsProtoCrcCmd.isVerifyCmd(badCrc, false))
        // Index 2 is the low length byte, so the frame no longer matches its stated length.
        val badLength = frame.copyOf().also { it[2] = (it[2] + 1).toByte() }
        assertFalse(YsProtoCrcCmd.isVerifyCmd(badLength, false))
        // Two bytes are too short to be a frame.
        assertFalse(YsProtoCrcCmd.isVerifyCmd(bytes(0x02, 0x00)))
    }
}
