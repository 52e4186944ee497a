package com.ys.background.slot

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.ys.background.compose2.dateUtil.DateTimeUtils
import com.ys.background.compose2.dateUtil.ScrollSelector
import com.ys.background.compose2.dialog.refreshDateList
import com.ys.db.bean.DateSlotBean
import com.ys.testsupport.ScreenUser
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config

/**
 * Picking dates and time ranges in the back office: the values of the date wheel (DateWheel, used for the
 * goods expiry date), the day its wheel (ScrollSelector) reports once its list has changed, and the tap rule of
 * the half-hour range grid (SelectedDete1 of SelectedTimeSlotDialog2). The wheel is drawn on a screen: this class
 * runs in a JVM of its own (pom.xml).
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
        assertEquals(29, DateTimeUtils.getMaxDayOfMonth(2024, 2))
        assertEquals(28, DateTimeUtils.getMaxDayOfMonth(2023, 2))
        assertEquals(28, DateTimeUtils.getMaxDayOfMonth(2100, 2))
        assertEquals(29, DateTimeUtils.getMaxDayOfMonth(2000, 2))
        assertEquals(30, DateTimeUtils.getMaxDayOfMonth(2025, 4))
        assertEquals(31, DateTimeUtils.getMaxDayOfMonth(2025, 12))
    }

    @Test
    fun dayWheelReportsTheDayOfTheLongerMonthItNowShows() {
        // the day wheel on 28 February; the month turns to March, so the wheel's list grows to 31 days
        val days = mutableStateOf((1..28).map { it.toString() })
        val picked = mutableListOf<String>()
        val wheel = LazyListState(27)
        // frames only as the clock moves on (the wheel's snap animates)
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            screen.get().setContent { ScrollSelector(items = days.value, state = wheel, onItemSelected = { _, day -> picked += day }) }
            val touches = wheel.interactionSource as MutableInteractionSource
            // the wheel's rows (the days and a spacer above and below) and its watch on the touches are there
            fun shown(rows: Int) = ScreenUser.waitUntil {
                wheel.layoutInfo.totalItemsCount == rows && (touches.interactions as MutableSharedFlow<*>).subscriptionCount.value > 0
            }
            assertTrue(shown(30))
            days.value = (1..31).map { it.toString() }
            assertTrue(shown(33))
            ScreenUser.run(500)
            // the user turns the wheel to its last day and lets go (the drag as the wheel's list reports it)
            val drag = DragInteraction.Start()
            touches.tryEmit(drag)
            ScreenUser.run(500)
            MainScope().launch { wheel.scroll(MutatePriority.UserInput) { repeat(3) { scrollBy(1000f); delay(100) } } }
            assertTrue(ScreenUser.waitUntil { wheel.firstVisibleItemIndex == 30 })
            touches.tryEmit(DragInteraction.Stop(drag))
            ScreenUser.waitUntil(3000) { picked.lastOrNull() == "31" }
            assertEquals("31", picked.lastOrNull())
        } finally {
            screen.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun rangeGridSelectsFromTheFirstTapToTheLast() {
        val context = RuntimeEnvironment.getApplication()
        val grid = mutableStateListOf<DateSlotBean>().apply {
            for (h in 0..23) for (m in listOf(0, 30)) add(DateSlotBean("%02d:%02d".format(h, m), h, m))
            add(DateSlotBean("23:59", 23, 59))
        }
        fun tap(i: Int) = refreshDateList(grid, i, grid[i], context)
        fun selected() = grid.indices.filter { grid[it].isSelected == true }

        tap(2)
        assertEquals(listOf(2), selected())
        tap(6)
        assertEquals("01:00 to 03:00", (2..6).toList(), selected())
        tap(4)
        assertEquals("a tap inside the range ends it there", (2..4).toList(), selected())
        tap(1)
        assertEquals("a tap before the start starts again", listOf(1), selected())
        tap(48)
        assertEquals((1..48).toList(), selected())
        assertEquals("23:59", grid[selected().last()].time)
        tap(1)
        assertEquals("a tap on the start clears the range", emptyList<Int>(), selected())
        assertEquals(49, grid.size)
    }
}
