package com.ys.background.compose2.dateUtil

import java.util.Calendar

/**
 * Value lists for the date wheels: years around the current one, months 1..12 and the number of
 * days a month has in a given year. Values are plain, unpadded numbers as strings, matching the
 * `indexOf(value.toString())` look-ups of DateWheel.
 */
object DateTimeUtils {

    private const val YEARS_BEFORE = 20
    private const val YEARS_AFTER = 30

    fun getYearsList(): List<String> {
        val current = Calendar.getInstance()[Calendar.YEAR]
        // The current year Y gives Y-20..Y+30, 51 entries.
        return (current - YEARS_BEFORE..current + YEARS_AFTER).map { it.toString() }
    }

    fun getMonthsList(): List<String> = (1..12).map { it.toString() }

    /** Days in [month] (1..12) of [year], e.g. 29 for 2024-2 and 28 for 2023-2. */
    fun getMaxDayOfMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // Clears the current time's fields, so only the year, month and day set below take part.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // Calendar.MONTH is 0-based, so month 2 becomes 1, February.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
