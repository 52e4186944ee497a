package com.ys.background

import androidx.compose.ui.geometry.Offset
import com.ys.db.manager.YsDbManager
import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.drawn
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.press
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.type
import com.ys.testsupport.ScreenUser.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test

/** Slot management: lanes added and deleted through the toolbar's icons, touched where the screen draws them. */
class BackOfficeSlotLanesFromStartTest : BackOfficeStart() {
    @Test
    fun lanesAreAddedAndDeletedByTouchingTheToolbarIcons() {
        startIntoBackOffice(board.devicePath)
        open("Slot Management", "I see")
        // merge, split, import, export, delete, add: the bar is wider than the screen, so it is dragged sideways
        val icons = { drawn("toolbar button") }
        // Dragging from icon 2 by -900 px moves the bar left so icons 4 and 5 come into reach.
        press(icons()[2].center, Offset(-900f, 0f))
        fun lanes(icon: Int, begin: String, end: String) {
            press(icons()[icon].center)
            // The second argument selects the text field: 0 for the first lane, 1 for the last.
            type(begin, 0)
            type(end, 1)
            tap("CONFIRM")
        }
        val slots = { YsDbManager.instance.ysRepository.getSlotInfoAll().map { it.slotNo } }
        lanes(5, "61", "63")
        // The range is inclusive: 62 must appear between 61 and 63.
        assertTrue("added: ${slots()}", waitUntil { slots().containsAll(listOf(61, 62, 63)) })
        lanes(4, "2", "3")
        // Lane 4 remaining shows only lanes 2 to 3 were deleted.
        assertTrue("deleted: ${slots()}", waitUntil { slots().none { it == 2 || it == 3 } && 4 in slots() })
    }
}
