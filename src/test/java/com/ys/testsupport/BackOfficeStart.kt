package com.ys.testsupport

import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.service.config.YsDataStore
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Base of the tests that run a back-office job as a user runs it, from the program's start (YsApp and MainAct
 * from the manifest, a screen of 1080 x 1920 px) on a spring board stand-in: see [ScreenUser]. In a process only
 * the first test's screens are redrawn after a touch, and the program builds its parts once per process: each
 * such class holds one test and runs in a JVM of its own (pom.xml, isolated.11).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-mdpi", shadows = [PayServerStandIn.InstalledWithApp::class])
abstract class BackOfficeStart {
    companion object {
        /** A spring board: reports idle, confirms every command by echoing it and answers the port query's probe. */
        val board = BoardStandIn("backoffice")

        /** What the serial-port settings' query sends to a spring board (group 0, slot 1). */
        val probe = byteArrayOf(0x00, 0xFF.toByte(), 0x79, 0x86.toByte(), 0x55, 0xAA.toByte())

        /**
         * Starts once per class; the same board serves every test in the class.
         */
        @BeforeClass @JvmStatic
        fun startBoard() {
            DeviceStorage.mount()
            // Keeps the CRC frame rule for every frame except the probe.
            val crcFrame = board.frameLength
            // The probe does not start like a CRC frame: its first three bytes mark it, and its
            // whole length is one frame.
            board.frameLength = { head -> if (head.contentEquals(probe.copyOf(3))) probe.size else crcFrame(head) }
            board.start().serve {
                // The probe gets one byte back. Any other frame is answered with a CRC command
                // whose command byte has 0x80 set. Command 0x00 gets four zero bytes as data;
                // other commands get back their own data (byte 6 up to the last 3).
                if (it.contentEquals(probe)) byteArrayOf(0x55)
                else YsProtoCrcCmd.getCmd((it[3].toInt() or 0x80).toByte(), it[4], it[5],
                    if (it[3].toInt() == 0x00) byteArrayOf(0, 0, 0, 0) else it.copyOfRange(6, it.size - 3))
            }
        }

        @AfterClass @JvmStatic
        fun closeBoard() { board.close() }
    }

    @After
    fun tearDown() {
        // Closes the screens and clears settings and pay state, so the next class starts clean.
        ScreenUser.closeAll()
        YsDataStore.clearData()
        PayServerStandIn.reset()
    }
}
