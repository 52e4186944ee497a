package com.ys.background.slot

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.ys.background.compose2.dateUtil.DateTimeUtils
import com.ys.background.compose2.dialog.refreshDateList
import com.ys.db.bean.DateSlotBean
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Picking dates and time ranges in the back office: the values of the date wheel (DateWheel, used for the
 * goods expiry date) and the tap rule of the half-hour range grid (SelectedDete1 of SelectedTimeSlotDialog2).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateRangePickTest {

    @Test
    fun dateWheelOffersTheDaysEachMonthHas() {
        val years = DateTimeUtils.getYearsList()
        val thisYear = Calendar.getInstance()[Calendar.YEAR]
        // the wheel opens on today's year and month, looked up by their plain text
        assertTrue(years.indexOf(thisYear.toString()) > 0)
        assertTrue(years.indexOf((thisYear + 1).toString()) > years.indexOf(thisYear.toString()))
        assertEquals((1..12).map { it.toString() }, DateTimeUtils.getMonthsList())
        // 2024 is divisible by 4, so February has 29 days.
        assertEquals(29, DateTimeUtils.getMaxDayOfMonth(2024, 2))
        assertEquals(28, DateTimeUtils.getMaxDayOfMonth(2023, 2))
        // Years divisible by 100 are not leap years unless divisible by 400: 2100 has 28 days,
        // 2000 has 29.
        assertEquals(28, DateTimeUtils.getMaxDayOfMonth(2100, 2))
        assertEquals(29, DateTimeUtils.getMaxDayOfMonth(2000, 2))
        assertEquals(30, DateTimeUtils.getMaxDayOfMonth(2025, 4))
        assertEquals(31, DateTimeUtils.getMaxDayOfMonth(2025, 12))
    }

    @Test
    fun rangeGridSelectsFromTheFirstTapToTheLast() {
        val context = RuntimeEnvironment.getApplication()
        val grid = mutableStateListOf<DateSlotBean>().apply {
            // 48 half-hour cells, 00:00 to 23:30, then 23:59 at index 48: 49 cells in all.
            for (h in 0..23) for (m in listOf(0, 30)) add(DateSlotBean("%02d:%02d".format(h, m), h, m))
            add(DateSlotBean("23:59", 23, 59))
        }
        fun tap(i: Int) = refreshDateList(grid, i, grid[i], context)
        fun selected() = grid.indices.filter { grid[it].isSelected == true }

        // Index 2 is 01:00 and index 6 is 03:00.
        tap(2)
        assertEquals(listOf(2), selected())
        tap(6)
        assertEquals("01:00 to 03:00", (2..6).toList(), selected())
        tap(4)
        assertEquals("a tap inside the range ends it there", (2..4).toList(), selected())
        tap(1)
        assertEquals("a tap before the start starts again", listOf(1), selected())
        // The last cell ends the range at 23:59.
        tap(48)
        assertEquals((1..48).toList(), selected())
        assertEquals("23:59", grid[selected().last()].time)
        // Index 1 is now the start.
        tap(1)
        assertEquals("a tap on the start clears the range", emptyList<Int>(), selected())
        assertEquals(49, grid.size)
    }
}
