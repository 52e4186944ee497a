package com.ys.background

import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.texts
import com.ys.testsupport.ScreenUser.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test

/** Basic info, serial-port settings: the query of board 1; replenish, slot test: the test shipment. */
class BackOfficeBoardQueriesFromStartTest : BackOfficeStart() {
    @Test
    fun portQueryAndSlotTestReachTheBoard() {
        startIntoBackOffice(board.devicePath)
        open("Basic Information Setting", "Serial Port Settings")
        tap("Query")
        assertTrue(texts().toString(), waitUntil { board.frames.any { it.contentEquals(probe) } })
        // the query ends with the board's answer (or its absence) shown in place of "Wait"
        assertTrue(texts().toString(), waitUntil(20000) { texts().any { it.startsWith("Communication") } })

        open("Replenishment Operation", "Slot Test")
        tap("Mutiple Test")
        tap("Test All Slots")
        // Cleared just before confirming, so the check below sees only frames that the
        // confirmation caused.
        board.frames.clear()
        tap("CONFIRM")
        // Byte 3 of a frame holds the command code.
        assertTrue("ship command sent", waitUntil { board.frames.any { it[3].toInt() == 0x01 } })
    }
}
